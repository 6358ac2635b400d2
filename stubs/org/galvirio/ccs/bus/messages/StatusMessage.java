/*
 * Stand-in for the control system toolkit's status message (the maker's toolkit is not to be had
 * here): what every agent publishes to all listeners.
 */
package org.galvirio.ccs.bus.messages;

import java.io.Serializable;

public abstract class StatusMessage implements Serializable {
}
