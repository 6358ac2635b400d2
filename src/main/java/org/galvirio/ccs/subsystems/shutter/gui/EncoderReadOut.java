package org.galvirio.ccs.subsystems.shutter.gui;

import org.galvirio.ccs.subsystems.shutter.common.BladePosition;

/**
 * Plot data for the encoder readings of one blade set, to compare with the predicted motion.
 */
public class EncoderReadOut extends TimedPlotData<BladePosition> {

    public EncoderReadOut() {
        super("Encoder", "Time", "Position");
    }

    @Override
    protected double[] toRow(BladePosition position, long t0) {
        return new double[] {secondsSince(position.getTime(), t0), position.getRelPosition()};
    }
}
