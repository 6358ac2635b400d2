package org.galvirio.ccs.subsystems.shutter.status;

import java.io.Serializable;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * Published when a close starts: the first side retracts, then the other closes one move time
 * later.
 */
public class CloseShutterStatus implements Serializable {

    private final ShutterSide firstSide;
    private final double moveTime;
    private final long startTime;

    /**
     * @param moveTime in seconds.
     * @param startTime in microseconds.
     */
    public CloseShutterStatus(ShutterSide firstSide, double moveTime, long startTime) {
        this.firstSide = firstSide;
        this.moveTime = moveTime;
        this.startTime = startTime;
    }

    public ShutterSide getFirstSide() {
        return firstSide;
    }

    public double getMoveTime() {
        return moveTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
