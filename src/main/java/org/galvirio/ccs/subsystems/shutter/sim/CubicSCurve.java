package org.galvirio.ccs.subsystems.shutter.sim;

/**
 * A move of the given distance in the given time along the cubic 3u^2 - 2u^3 (u the fraction of
 * the time gone), so that the motor starts and stops with zero velocity. Before the start and after
 * the end the motor is at rest.
 */
public class CubicSCurve {

    private final double distance;
    private final double moveTime;

    /**
     * @param distance signed distance to cover.
     * @param moveTime seconds the move takes.
     */
    public CubicSCurve(double distance, double moveTime) {
        this.distance = distance;
        this.moveTime = moveTime;
    }

    /** Distance covered t seconds after the start. */
    public double position(double t) {
        double u = fraction(t);
        return distance * u * u * (3 - 2 * u);
    }

    public double velocity(double t) {
        double u = fraction(t);
        return inMove(t) ? 6 * distance * u * (1 - u) / moveTime : 0;
    }

    public double acceleration(double t) {
        double u = fraction(t);
        return inMove(t) ? 6 * distance * (1 - 2 * u) / (moveTime * moveTime) : 0;
    }

    private boolean inMove(double t) {
        return t >= 0 && t <= moveTime && moveTime > 0;
    }

    private double fraction(double t) {
        // A move of no duration is done at once.
        return moveTime > 0 ? Math.max(0, Math.min(1, t / moveTime)) : 1;
    }
}
