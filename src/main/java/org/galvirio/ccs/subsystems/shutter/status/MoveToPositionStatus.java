package org.galvirio.ccs.subsystems.shutter.status;

import java.io.Serializable;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * Published when one blade set starts a move, so that the GUI can plot the predicted motion.
 */
public class MoveToPositionStatus implements Serializable {

    private final ShutterSide side;
    private final double startingPosition;
    private final double targetPosition;
    private final double moveTime;
    private final long startTime;

    /**
     * @param moveTime in seconds.
     * @param startTime in microseconds.
     */
    public MoveToPositionStatus(ShutterSide side, double startingPosition, double targetPosition,
            double moveTime, long startTime) {
        this.side = side;
        this.startingPosition = startingPosition;
        this.targetPosition = targetPosition;
        this.moveTime = moveTime;
        this.startTime = startTime;
    }

    public ShutterSide getSide() {
        return side;
    }

    public double getStartingPosition() {
        return startingPosition;
    }

    public double getTargetPosition() {
        return targetPosition;
    }

    public double getMoveTime() {
        return moveTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
