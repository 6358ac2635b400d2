/*
 * Stand-in for the control system toolkit's messaging layer (the maker's toolkit and its bus are
 * not to be had here). It carries the same messages as serialized Java objects over one loopback
 * TCP connection to the worker stand-in, which listens on the port of the system property
 * PORT_PROPERTY (default DEFAULT_PORT).
 */
package org.galvirio.ccs.messaging;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.galvirio.ccs.bus.messages.CommandAck;
import org.galvirio.ccs.bus.messages.CommandNack;
import org.galvirio.ccs.bus.messages.CommandReply;
import org.galvirio.ccs.bus.messages.CommandRequest;
import org.galvirio.ccs.bus.messages.CommandResult;
import org.galvirio.ccs.bus.messages.StatusMessage;

/**
 * Sends commands and hands each reply to the command's originator, and each status to every
 * listener. It connects when it first sends or is given a listener, and again after the worker
 * went away.
 */
public class AgentMessagingLayer {

    public static final String PORT_PROPERTY = "org.galvirio.ccs.messaging.port";
    public static final int DEFAULT_PORT = 47470;

    private final Map<Long, CommandOriginator> originators = new ConcurrentHashMap<>();
    private final List<StatusMessageListener> listeners = new CopyOnWriteArrayList<>();
    private Socket socket;
    private ObjectOutputStream out;

    public static int port() {
        return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
    }

    /**
     * Connects at once, so that statuses arrive before the first command is sent. With no worker
     * listening yet, the first send connects instead.
     */
    public void addStatusMessageListener(StatusMessageListener listener) {
        listeners.add(listener);
        try {
            connection();
        } catch (UncheckedIOException e) {
            System.out.println("No worker listens on port " + port() + " yet");
        }
    }

    /**
     * @throws UncheckedIOException when no worker listens.
     */
    public synchronized void sendCommandRequest(CommandRequest request, CommandOriginator originator) {
        ObjectOutputStream stream = connection();
        originators.put(request.getId(), originator);
        try {
            stream.writeObject(request);
            // Without a reset the stream would send an object it has sent before as a reference.
            stream.reset();
            stream.flush();
        } catch (IOException e) {
            originators.remove(request.getId());
            disconnect(socket);
            throw new UncheckedIOException(e);
        }
    }

    private synchronized ObjectOutputStream connection() {
        if (out == null) {
            Socket s;
            try {
                s = new Socket(InetAddress.getLoopbackAddress(), port());
                out = new ObjectOutputStream(s.getOutputStream());
                out.flush();
                socket = s;
            } catch (IOException e) {
                throw new UncheckedIOException("No worker listens on port " + port(), e);
            }
            Thread reader = new Thread(() -> read(s), "messaging reader");
            reader.setDaemon(true);
            reader.start();
        }
        return out;
    }

    private synchronized void disconnect(Socket s) {
        if (socket == s) {
            socket = null;
            out = null;
        }
        try {
            s.close();
        } catch (IOException e) {
            // It is being dropped anyway.
        }
    }

    private void read(Socket s) {
        try (ObjectInputStream in = new ObjectInputStream(s.getInputStream())) {
            while (true) {
                deliver(in.readObject());
            }
        } catch (IOException | ClassNotFoundException e) {
            disconnect(s);
        }
    }

    /**
     * A listener's failure is printed and does not stop delivery of later messages.
     */
    private void deliver(Object message) {
        try {
            if (message instanceof StatusMessage) {
                for (StatusMessageListener listener : listeners) {
                    listener.onStatusMessage((StatusMessage) message);
                }
            } else if (message instanceof CommandAck) {
                CommandOriginator originator = originators.get(((CommandReply) message).getRequestId());
                if (originator != null) {
                    originator.processAck((CommandAck) message);
                }
            } else if (message instanceof CommandReply) {
                // A nack or a result is the last reply to its command.
                CommandOriginator originator = originators.remove(((CommandReply) message).getRequestId());
                if (originator != null && message instanceof CommandNack) {
                    originator.processNack((CommandNack) message);
                } else if (originator != null) {
                    originator.processResult((CommandResult) message);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
