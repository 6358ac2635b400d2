/*
 * Checks the two plot data tables behind the shutter GUI. MotorHistory turns motor samples into
 * columns: time in seconds, two columns each divided by its batch's largest magnitude, and
 * position. EncoderReadOut turns blade readings into time since a command's start plus position,
 * and it notifies its listeners when it changes.
 */
package org.galvirio.ccs.subsystems.shutter.gui;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.freehep.util.Value;
import org.galvirio.ccs.subsystems.shutter.common.BladePosition;
import org.galvirio.ccs.subsystems.shutter.sim.MotorPosition;
import org.junit.Test;

import data.DiscretePlotData;

public class PlotDataTest {

    /**
     * Reads one cell, given as column dim and row index, through the plot library's Value holder.
     */
    private static double value(DiscretePlotData data, int dim, int index) {
        Value v = new Value();
        data.getValue(v, dim, index);
        return v.getDouble();
    }

    @Test
    public void motorHistoryScalesEachBatchOnItsOwn() {
        MotorHistory history = new MotorHistory();
        // Worked numbers: the fourth arguments 4 and -2 have largest magnitude 4, so column 1
        // holds 1.0 and -0.5. The third arguments -3 and 1.5 divide by 3, so column 2 holds -1.0
        // and 0.5. The time 2,500,000 µs becomes 2.5 in column 0.
        history.addData(Stream.of(new MotorPosition(2_500_000, 0.2, -3, 4), new MotorPosition(3_000_000, 0.4, 1.5, -2)));
        history.addData(Stream.of(new MotorPosition(0, 0.9, 0.5, 0.25)));
        assertEquals(3, history.getNPoints());
        assertEquals(2.5, value(history, 0, 0), 1e-9);
        assertEquals(1.0, value(history, 1, 0), 1e-9);
        assertEquals(-0.5, value(history, 1, 1), 1e-9);
        assertEquals(-1.0, value(history, 2, 0), 1e-9);
        assertEquals(0.5, value(history, 2, 1), 1e-9);
        assertEquals(0.4, value(history, 3, 1), 1e-9);
        // The second batch is scaled by its own largest values, not the first batch's.
        assertEquals(1.0, value(history, 1, 2), 1e-9);
        assertEquals(1.0, value(history, 2, 2), 1e-9);
        // A motor at rest has nothing to scale by: its zeros stay zeros.
        history.addData(Stream.of(new MotorPosition(4_000_000, 0.4, 0, 0)));
        assertEquals(0.0, value(history, 1, 3), 1e-9);
        assertEquals(0.0, value(history, 2, 3), 1e-9);
    }

    @Test
    public void measuredDataCountTimeFromTheCommandStartUntilReset() {
        EncoderReadOut encoder = new EncoderReadOut();
        AtomicInteger changes = new AtomicInteger();
        encoder.addPlotDataListener(changes::incrementAndGet);
        // Times count from the second argument, 10,000,000 µs, so the reading at 12,500,000 µs
        // shows as 2.5 s.
        encoder.addData(List.of(new BladePosition(10_000_000, 0.0), new BladePosition(12_500_000, 0.6)), 10_000_000);
        assertEquals(2, encoder.getNPoints());
        assertEquals(2.5, value(encoder, 0, 1), 1e-9);
        assertEquals(0.6, value(encoder, 1, 1), 1e-9);
        encoder.reset();
        assertEquals(0, encoder.getNPoints());
        // Two notifications are expected: one for addData and one for reset.
        assertEquals(2, changes.get());
    }
}
