/*
 * Stand-in for the control system toolkit's command sender interface (the maker's toolkit is not to
 * be had here).
 */
package org.galvirio.ccs.messaging;

import org.galvirio.ccs.bus.messages.CommandAck;
import org.galvirio.ccs.bus.messages.CommandNack;
import org.galvirio.ccs.bus.messages.CommandResult;

/**
 * Hears the replies to the commands it sent. Called on the messaging layer's reader thread.
 */
public interface CommandOriginator {

    void processAck(CommandAck ack);

    void processNack(CommandNack nack);

    void processResult(CommandResult result);
}
