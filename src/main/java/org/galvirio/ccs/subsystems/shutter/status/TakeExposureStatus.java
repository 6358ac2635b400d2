package org.galvirio.ccs.subsystems.shutter.status;

import java.io.Serializable;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * Published when an exposure starts: the first side opens, and the other closes exposureTime
 * later.
 */
public class TakeExposureStatus implements Serializable {

    private final ShutterSide firstSide;
    private final double exposureTime;
    private final double moveTime;
    private final long startTime;

    /**
     * @param exposureTime and moveTime in seconds.
     * @param startTime in microseconds.
     */
    public TakeExposureStatus(ShutterSide firstSide, double exposureTime, double moveTime, long startTime) {
        this.firstSide = firstSide;
        this.exposureTime = exposureTime;
        this.moveTime = moveTime;
        this.startTime = startTime;
    }

    public ShutterSide getFirstSide() {
        return firstSide;
    }

    public double getExposureTime() {
        return exposureTime;
    }

    public double getMoveTime() {
        return moveTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
