/*
 * Checks MotorSimulator sampling along a CubicSCurve. It covers the sample count and their
 * microsecond timestamps, rest at both ends of the move, the midpoint values, and that samples
 * past the move hold the target.
 */
package org.galvirio.ccs.subsystems.shutter.sim;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class MotorSimulatorTest {

    /** A 1 s close from 0.25 to 1, sampled every 50 ms from t = 2 s. */
    private final List<MotorPosition> samples = new MotorSimulator(0.25, 0.05, 21, 2_000_000,
            new CubicSCurve(0.75, 1.0)).getPositions().collect(Collectors.toList());

    @Test
    public void samplesCoverTheMoveAtTheirInterval() {
        assertEquals(21, samples.size());
        for (int i = 0; i < samples.size(); i++) {
            // Times are in microseconds, so the 0.05 s interval is 50,000 between samples.
            assertEquals(2_000_000 + 50_000 * i, samples.get(i).getTime());
        }
        assertEquals(0.25, samples.get(0).getPosition(), 1e-9);
        assertEquals(1.0, samples.get(20).getPosition(), 1e-9);
    }

    @Test
    public void theMoveStartsAndEndsAtRestAndIsFastestHalfway() {
        assertEquals(0, samples.get(0).getVelocity(), 1e-9);
        assertEquals(0, samples.get(20).getVelocity(), 1e-9);
        // Halfway the cubic is at half the distance with velocity 1.5 * distance / time.
        assertEquals(0.625, samples.get(10).getPosition(), 1e-9);
        // Worked numbers: distance 0.75 over 1 s gives 1.5 × 0.75 = 1.125 at the midpoint. The
        // cubic's starting acceleration is 6 × 0.75 / 1² = 4.5.
        assertEquals(1.125, samples.get(10).getVelocity(), 1e-9);
        assertEquals(0, samples.get(10).getAcceleration(), 1e-9);
        assertEquals(4.5, samples.get(0).getAcceleration(), 1e-9);
    }

    @Test
    public void samplesPastTheMoveStayAtTheTarget() {
        // Starting at 1, sampling every 0.5 s from time 0 gives samples at 0, 0.5, 1.0 and 1.5 s.
        // The 1 s move of distance -1 ends at 0, so the last sample lies past the move.
        MotorPosition late = new MotorSimulator(1, 0.5, 4, 0, new CubicSCurve(-1, 1.0))
                .getPositions().reduce((a, b) -> b).get();
        assertEquals(1_500_000, late.getTime());
        assertEquals(0, late.getPosition(), 1e-9);
        assertEquals(0, late.getVelocity(), 1e-9);
        assertEquals(0, late.getAcceleration(), 1e-9);
    }
}
