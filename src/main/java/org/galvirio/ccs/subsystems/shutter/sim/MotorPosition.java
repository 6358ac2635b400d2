/*
 * Holds one immutable sample of a simulated motor; MotorSimulator fills each with a microsecond
 * timestamp, the start position plus the curve's distance, and the curve's velocity and
 * acceleration at that time.
 */
package org.galvirio.ccs.subsystems.shutter.sim;

/**
 * One sample of a simulated motor.
 */
public class MotorPosition {

    private final long time;
    private final double position;
    /**
     * In position units per second; CubicSCurve gives zero before and after the move.
     */
    private final double velocity;
    private final double acceleration;

    /**
     * @param time in microseconds.
     */
    public MotorPosition(long time, double position, double velocity, double acceleration) {
        this.time = time;
        this.position = position;
        this.velocity = velocity;
        this.acceleration = acceleration;
    }

    public long getTime() {
        return time;
    }

    public double getPosition() {
        return position;
    }

    public double getVelocity() {
        return velocity;
    }

    public double getAcceleration() {
        return acceleration;
    }
}
