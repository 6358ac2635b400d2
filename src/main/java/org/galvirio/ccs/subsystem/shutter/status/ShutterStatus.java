package org.galvirio.ccs.subsystem.shutter.status;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * The worker's state as the console shows it, one axis status for each blade set.
 */
public class ShutterStatus implements Serializable {

    private final Map<ShutterSide, AxisStatus> axes;

    public ShutterStatus(final Map<ShutterSide, AxisStatus> axes) {
        this.axes = new EnumMap<>(axes);
    }

    public AxisStatus getAxisStatus(final ShutterSide side) {
        return axes.get(side);
    }

    /**
     * The state of one blade set's motor axis.
     */
    public static class AxisStatus implements Serializable {

        private final boolean brakeEngaged;

        public AxisStatus(final boolean brakeEngaged) {
            this.brakeEngaged = brakeEngaged;
        }

        public boolean isBrakeEngaged() {
            return brakeEngaged;
        }
    }
}
