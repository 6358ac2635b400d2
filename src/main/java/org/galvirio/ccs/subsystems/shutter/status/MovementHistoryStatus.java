package org.galvirio.ccs.subsystems.shutter.status;

import java.io.Serializable;

import org.galvirio.ccs.subsystems.shutter.common.MovementHistory;
import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * Published when a blade set has finished a move, with what was measured on the way.
 */
public class MovementHistoryStatus implements Serializable {

    private final ShutterSide side;
    private final MovementHistory history;

    public MovementHistoryStatus(ShutterSide side, MovementHistory history) {
        this.side = side;
        this.history = history;
    }

    public ShutterSide getSide() {
        return side;
    }

    public MovementHistory getHistory() {
        return history;
    }
}
