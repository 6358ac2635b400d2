/*
 * Stand-in for the control system toolkit's status listener interface (the maker's toolkit is not
 * to be had here).
 */
package org.galvirio.ccs.messaging;

import org.galvirio.ccs.bus.messages.StatusMessage;

/**
 * Hears every status published on the bus. Called on the messaging layer's reader thread.
 */
public interface StatusMessageListener {

    void onStatusMessage(StatusMessage message);
}
