/*
 * Stand-in for the control system toolkit's keyed subsystem status (the maker's toolkit is not to
 * be had here).
 */
package org.galvirio.ccs.bus.messages;

import org.galvirio.ccs.bus.data.KeyValueData;

public class StatusSubsystemData extends StatusMessage {

    private final KeyValueData subsystemData;

    public StatusSubsystemData(KeyValueData subsystemData) {
        this.subsystemData = subsystemData;
    }

    public String getDataKey() {
        return subsystemData.getKey();
    }

    public KeyValueData getSubsystemData() {
        return subsystemData;
    }
}
