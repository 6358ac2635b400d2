package org.galvirio.ccs.subsystems.shutter.status;

import java.io.Serializable;

/**
 * The worker's answer to getBladeSetPositions: both relative positions, 0 open to 1 closed.
 */
public class BladePositionResult implements Serializable {

    private final double plusx;
    private final double minusx;

    public BladePositionResult(double plusx, double minusx) {
        this.plusx = plusx;
        this.minusx = minusx;
    }

    public double getPlusx() {
        return plusx;
    }

    public double getMinusx() {
        return minusx;
    }
}
