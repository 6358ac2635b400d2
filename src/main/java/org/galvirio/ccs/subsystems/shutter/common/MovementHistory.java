package org.galvirio.ccs.subsystems.shutter.common;

import java.io.Serializable;
import java.util.List;

/**
 * What was measured during one move of a blade set: encoder readings and Hall transitions, each in
 * time order.
 */
public class MovementHistory implements Serializable {

    private final List<BladePosition> positions;
    private final List<HallTransition> hallTransitions;

    public MovementHistory(List<BladePosition> positions, List<HallTransition> hallTransitions) {
        this.positions = positions;
        this.hallTransitions = hallTransitions;
    }

    public List<BladePosition> getPositions() {
        return positions;
    }

    public List<HallTransition> getHallTransitions() {
        return hallTransitions;
    }
}
