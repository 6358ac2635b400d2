package org.galvirio.ccs.subsystems.shutter.gui;

import org.galvirio.ccs.subsystems.shutter.common.HallTransition;

/**
 * Plot data for the Hall sensor transitions of one blade set: where the blades were when each
 * sensor changed state.
 */
public class HallSensorHistory extends TimedPlotData<HallTransition> {

    public HallSensorHistory() {
        super("Hall Sensors", "Time", "Position");
    }

    @Override
    protected double[] toRow(HallTransition transition, long t0) {
        return new double[] {secondsSince(transition.getTransitionTime(), t0), transition.getPosition()};
    }
}
