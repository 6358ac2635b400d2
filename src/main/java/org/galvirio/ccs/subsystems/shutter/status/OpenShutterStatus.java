package org.galvirio.ccs.subsystems.shutter.status;

import java.io.Serializable;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * Published when an open starts: both sides retract, the second one move time after the first.
 */
public class OpenShutterStatus implements Serializable {

    private final ShutterSide firstSide;
    private final double moveTime;
    private final long startTime;

    /**
     * @param moveTime in seconds.
     * @param startTime in microseconds.
     */
    public OpenShutterStatus(ShutterSide firstSide, double moveTime, long startTime) {
        this.firstSide = firstSide;
        this.moveTime = moveTime;
        this.startTime = startTime;
    }

    public ShutterSide getfirstSide() {
        return firstSide;
    }

    public double getMoveTime() {
        return moveTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
