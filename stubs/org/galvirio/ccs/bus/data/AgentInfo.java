/*
 * Stand-in for the control system toolkit's agent description (the maker's toolkit is not to be
 * had here): only the agent type the GUI names.
 */
package org.galvirio.ccs.bus.data;

public class AgentInfo {

    public enum AgentType {
        LISTENER
    }
}
