/*
 * Stand-in for the control system toolkit's command acknowledgement (the maker's toolkit is not to
 * be had here).
 */
package org.galvirio.ccs.bus.messages;

/**
 * The worker took the command; its result follows.
 */
public class CommandAck extends CommandReply {

    public CommandAck(CommandRequest request) {
        super(request);
    }
}
