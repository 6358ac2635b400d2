package org.galvirio.ccs.subsystems.shutter.sim;

import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Samples a motor that follows a curve from a starting position, at a fixed interval. Used both
 * for the GUI's predicted curves and for the positions the worker stand-in reports.
 */
public class MotorSimulator {

    private final double startPosition;
    private final double interval;
    private final int nSamples;
    private final long startTime;
    private final CubicSCurve curve;

    /**
     * @param interval seconds between samples.
     * @param startTime time of the first sample, in microseconds.
     */
    public MotorSimulator(double startPosition, double interval, int nSamples, long startTime, CubicSCurve curve) {
        this.startPosition = startPosition;
        this.interval = interval;
        this.nSamples = nSamples;
        this.startTime = startTime;
        this.curve = curve;
    }

    /**
     * Sample i is taken i intervals after the start time. Each call gives a new stream.
     */
    public Stream<MotorPosition> getPositions() {
        return IntStream.range(0, nSamples).mapToObj(i -> {
            double t = i * interval;
            return new MotorPosition(startTime + Math.round(1.0e6 * t),
                    startPosition + curve.position(t), curve.velocity(t), curve.acceleration(t));
        });
    }
}
