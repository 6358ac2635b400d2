/*
 * Stand-in for the control system toolkit's command replies (the maker's toolkit is not to be had
 * here): what an ack, a nack and a result share.
 */
package org.galvirio.ccs.bus.messages;

import java.io.Serializable;

public abstract class CommandReply implements Serializable {

    private final long requestId;

    protected CommandReply(CommandRequest request) {
        this.requestId = request.getId();
    }

    public long getRequestId() {
        return requestId;
    }
}
