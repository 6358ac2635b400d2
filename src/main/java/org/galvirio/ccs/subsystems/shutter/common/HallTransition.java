package org.galvirio.ccs.subsystems.shutter.common;

import java.io.Serializable;

/**
 * A change of state of one Hall sensor as a blade set passes it.
 */
public class HallTransition implements Serializable {

    private final long transitionTime;
    private final double position;
    private final int sensorId;
    private final boolean open;
    private final boolean reverse;

    /**
     * @param transitionTime in microseconds.
     * @param position the blade set's relative position at the sensor.
     * @param open the sensor's state after the transition.
     * @param reverse true while the blade set retracts (moves toward 0).
     */
    public HallTransition(long transitionTime, double position, int sensorId, boolean open, boolean reverse) {
        this.transitionTime = transitionTime;
        this.position = position;
        this.sensorId = sensorId;
        this.open = open;
        this.reverse = reverse;
    }

    public long getTransitionTime() {
        return transitionTime;
    }

    public double getPosition() {
        return position;
    }

    public int getSensorId() {
        return sensorId;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isReverse() {
        return reverse;
    }
}
