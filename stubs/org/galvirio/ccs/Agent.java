/*
 * Stand-in for the control system toolkit's Agent (the maker's toolkit is not to be had here): it
 * only hands out messaging layers of the stand-in bus (see AgentMessagingLayer).
 */
package org.galvirio.ccs;

import org.galvirio.ccs.bus.data.AgentInfo;
import org.galvirio.ccs.messaging.AgentMessagingLayer;

/**
 * A program's presence on the bus. The stand-in bus keeps no registry of agents, so the name and
 * type only label it.
 */
public class Agent {

    private static AgentMessagingLayer environmentMessaging;

    private final AgentMessagingLayer messaging = new AgentMessagingLayer();

    public Agent(String name, AgentInfo.AgentType type) {
    }

    public AgentMessagingLayer getMessagingAccess() {
        return messaging;
    }

    /**
     * The layer of the program that hosts plugins, shared by all of them.
     */
    public static synchronized AgentMessagingLayer getEnvironmentMessagingAccess() {
        if (environmentMessaging == null) {
            environmentMessaging = new AgentMessagingLayer();
        }
        return environmentMessaging;
    }
}
