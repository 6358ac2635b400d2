package org.galvirio.ccs.subsystems.shutter.common;

import java.io.Serializable;

/**
 * One encoder reading of a blade set, sent with a movement status.
 */
public class BladePosition implements Serializable {

    private final long time;
    private final double relPosition;

    /**
     * @param time when the reading was taken, in microseconds.
     * @param relPosition from 0 (open) to 1 (closed).
     */
    public BladePosition(long time, double relPosition) {
        this.time = time;
        this.relPosition = relPosition;
    }

    public long getTime() {
        return time;
    }

    public double getRelPosition() {
        return relPosition;
    }
}
