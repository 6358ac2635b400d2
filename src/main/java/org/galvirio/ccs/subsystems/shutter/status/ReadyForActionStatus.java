package org.galvirio.ccs.subsystems.shutter.status;

import java.io.Serializable;

/**
 * Tells whether the worker takes motion commands now; the GUI enables its controls from it.
 */
public class ReadyForActionStatus implements Serializable {

    private final boolean readyForAction;

    public ReadyForActionStatus(boolean readyForAction) {
        this.readyForAction = readyForAction;
    }

    public boolean isReadyForAction() {
        return readyForAction;
    }
}
