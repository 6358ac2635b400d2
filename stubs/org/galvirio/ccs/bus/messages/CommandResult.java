/*
 * Stand-in for the control system toolkit's command result (the maker's toolkit is not to be had
 * here).
 */
package org.galvirio.ccs.bus.messages;

import java.io.Serializable;

public class CommandResult extends CommandReply {

    private final boolean successful;
    private final Serializable result;

    public CommandResult(CommandRequest request, boolean successful, Serializable result) {
        super(request);
        this.successful = successful;
        this.result = result;
    }

    public boolean wasSuccessful() {
        return successful;
    }

    public Object getResult() {
        return result;
    }
}
