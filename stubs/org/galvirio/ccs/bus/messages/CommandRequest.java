/*
 * Stand-in for the control system toolkit's command message (the maker's toolkit is not to be had
 * here).
 */
package org.galvirio.ccs.bus.messages;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A command for the named agent. The id lets the replies find their way back to whoever sent it.
 */
public class CommandRequest implements Serializable {

    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final long id = NEXT_ID.incrementAndGet();
    private final String destination;
    private final String command;
    private final Object[] arguments;

    /**
     * @param arguments must be serializable.
     */
    public CommandRequest(String destination, String command, Object... arguments) {
        this.destination = destination;
        this.command = command;
        this.arguments = arguments;
    }

    public long getId() {
        return id;
    }

    public String getDestination() {
        return destination;
    }

    public String getCommand() {
        return command;
    }

    public Object[] getArguments() {
        return arguments;
    }
}
