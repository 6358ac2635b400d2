/*
 * Stand-in for the control system toolkit's command refusal (the maker's toolkit is not to be had
 * here).
 */
package org.galvirio.ccs.bus.messages;

/**
 * The worker refused the command; no result follows.
 */
public class CommandNack extends CommandReply {

    private final String reason;

    public CommandNack(CommandRequest request, String reason) {
        super(request);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
