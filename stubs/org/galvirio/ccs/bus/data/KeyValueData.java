/*
 * Stand-in for the control system toolkit's keyed status payload (the maker's toolkit is not to be
 * had here).
 */
package org.galvirio.ccs.bus.data;

import java.io.Serializable;

public class KeyValueData implements Serializable {

    private final String key;
    private final Serializable value;

    public KeyValueData(String key, Serializable value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Serializable getValue() {
        return value;
    }
}
