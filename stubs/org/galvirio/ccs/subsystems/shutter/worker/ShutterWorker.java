/*
 * Stand-in for the shutter worker agent "ccs-shutter", the program that commands the shutter's
 * motors (a device server, not rebuilt here). It keeps both blade positions in memory, moves them
 * along the project's simulated S-curve instead of driving motors, and answers the GUI's commands
 * with the statuses the GUI expects. It listens for the stand-in messaging layer on loopback, on the
 * port that AgentMessagingLayer.port() gives.
 */
package org.galvirio.ccs.subsystems.shutter.worker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.galvirio.ccs.bus.data.KeyValueData;
import org.galvirio.ccs.bus.messages.CommandAck;
import org.galvirio.ccs.bus.messages.CommandNack;
import org.galvirio.ccs.bus.messages.CommandRequest;
import org.galvirio.ccs.bus.messages.CommandResult;
import org.galvirio.ccs.bus.messages.StatusSubsystemData;
import org.galvirio.ccs.messaging.AgentMessagingLayer;
import org.galvirio.ccs.subsystems.shutter.common.BladePosition;
import org.galvirio.ccs.subsystems.shutter.common.HallTransition;
import org.galvirio.ccs.subsystems.shutter.common.MovementHistory;
import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;
import org.galvirio.ccs.subsystems.shutter.sim.CubicSCurve;
import org.galvirio.ccs.subsystems.shutter.sim.MotorSimulator;
import org.galvirio.ccs.subsystems.shutter.status.BladePositionResult;
import org.galvirio.ccs.subsystems.shutter.status.CloseShutterStatus;
import org.galvirio.ccs.subsystems.shutter.status.MoveToPositionStatus;
import org.galvirio.ccs.subsystems.shutter.status.MovementHistoryStatus;
import org.galvirio.ccs.subsystems.shutter.status.OpenShutterStatus;
import org.galvirio.ccs.subsystems.shutter.status.ReadyForActionStatus;
import org.galvirio.ccs.subsystems.shutter.status.StatusKey;
import org.galvirio.ccs.subsystems.shutter.status.TakeExposureStatus;

public class ShutterWorker {

    public static final String NAME = "ccs-shutter";

    /** Seconds every blade set move takes. */
    static final double MOVE_TIME = 1.0;
    /** Seconds between encoder readings. */
    static final double SAMPLING_INTERVAL = 0.05;
    /** Relative positions of the Hall sensors along each blade set's travel; the index is the id. */
    static final double[] HALL_SENSORS = {0.25, 0.5, 0.75};

    /** Guarded by this. +X starts open and -X closed, as the GUI draws them before it knows. */
    private final Map<ShutterSide, Double> positions = new EnumMap<>(ShutterSide.class);
    private final List<ObjectOutputStream> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService motion = Executors.newSingleThreadScheduledExecutor();
    private final ServerSocket server;

    /** One blade set's part of a command: where it goes, and how long after the command it starts. */
    private record Move(ShutterSide side, double start, double target, double delay) {
    }

    public ShutterWorker(int port) throws IOException {
        positions.put(ShutterSide.PLUSX, 0.0);
        positions.put(ShutterSide.MINUSX, 1.0);
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(this::accept, NAME + " listener").start();
    }

    public static void main(String[] args) throws IOException {
        new ShutterWorker(AgentMessagingLayer.port());
        System.out.println(NAME + " stand-in listening on port " + AgentMessagingLayer.port());
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread client = new Thread(() -> serve(socket), NAME + " client");
                client.setDaemon(true);
                client.start();
            }
        } catch (IOException e) {
            System.out.println(NAME + " stand-in stops listening: " + e);
        }
    }

    private void serve(Socket socket) {
        ObjectOutputStream out = null;
        try (socket) {
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            clients.add(out);
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            while (true) {
                CommandRequest request = (CommandRequest) in.readObject();
                System.out.println(NAME + ": " + request.getCommand());
                try {
                    Serializable result = execute(request);
                    send(out, new CommandAck(request));
                    send(out, new CommandResult(request, true, result));
                } catch (RuntimeException e) {
                    // An unknown command, wrong arguments or a refused move.
                    send(out, new CommandNack(request, String.valueOf(e.getMessage())));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            clients.remove(out);
        }
    }

    private synchronized Serializable execute(CommandRequest request) {
        if (!NAME.equals(request.getDestination())) {
            throw new IllegalArgumentException("No agent " + request.getDestination());
        }
        Object[] args = request.getArguments();
        long now = 1000 * System.currentTimeMillis();
        // The side that covers more of the aperture opens first.
        ShutterSide closed = positions.get(ShutterSide.PLUSX) >= positions.get(ShutterSide.MINUSX)
                ? ShutterSide.PLUSX : ShutterSide.MINUSX;
        switch (request.getCommand()) {
            case "getBladeSetPositions":
                return new BladePositionResult(positions.get(ShutterSide.PLUSX), positions.get(ShutterSide.MINUSX));
            case "moveToPosition": {
                ShutterSide side = (ShutterSide) args[0];
                double target = (Double) args[1];
                // Position 1 is the whole aperture, so the two sets overlap once they add up past it.
                if (target + positions.get(side.opposite()) > 1) {
                    publish(StatusKey.UNSAFE_MOVE, "Moving " + side + " to " + target + " would overlap the blade sets");
                    throw new IllegalStateException("Unsafe move");
                }
                publish(StatusKey.MOVE_BLADE_SET, new MoveToPositionStatus(side, positions.get(side), target, MOVE_TIME, now));
                return schedule(now, MOVE_TIME, move(side, target, 0));
            }
            case "takeExposure": {
                double exposureTime = (Double) args[0];
                publish(StatusKey.TAKE_EXPOSURE, new TakeExposureStatus(closed, exposureTime, MOVE_TIME, now));
                return schedule(now, exposureTime + MOVE_TIME, move(closed, 0, 0), move(closed.opposite(), 1, exposureTime));
            }
            case "closeShutter":
                publish(StatusKey.CLOSE_SHUTTER, new CloseShutterStatus(closed.opposite(), MOVE_TIME, now));
                return schedule(now, 2 * MOVE_TIME, move(closed.opposite(), 0, 0), move(closed, 1, MOVE_TIME));
            case "openShutter":
                publish(StatusKey.OPEN_SHUTTER, new OpenShutterStatus(closed, MOVE_TIME, now));
                return schedule(now, 2 * MOVE_TIME, move(closed, 0, 0), move(closed.opposite(), 0, MOVE_TIME));
            default:
                throw new IllegalArgumentException("Unknown command " + request.getCommand());
        }
    }

    private Move move(ShutterSide side, double target, double delay) {
        return new Move(side, positions.get(side), target, delay);
    }

    /**
     * When the last move is over, reports what each blade set did, takes the new positions and
     * says the shutter is ready again. The answer to the command itself is empty.
     */
    private Serializable schedule(long startTime, double duration, Move... moves) {
        motion.schedule(() -> {
            for (Move m : moves) {
                publish(StatusKey.MOVEMENT, new MovementHistoryStatus(m.side(), measure(m, startTime)));
                synchronized (this) {
                    positions.put(m.side(), m.target());
                }
            }
            publish(StatusKey.READY, new ReadyForActionStatus(true));
        }, Math.round(1000 * duration), TimeUnit.MILLISECONDS);
        return null;
    }

    /**
     * The encoder readings follow the simulated S-curve; a Hall transition is recorded at the first
     * reading past each sensor the blade set crosses.
     */
    private static MovementHistory measure(Move m, long startTime) {
        List<BladePosition> readings = new MotorSimulator(m.start(), SAMPLING_INTERVAL,
                1 + (int) Math.floor(MOVE_TIME / SAMPLING_INTERVAL), startTime + Math.round(1.0e6 * m.delay()),
                new CubicSCurve(m.target() - m.start(), MOVE_TIME))
                .getPositions().map(p -> new BladePosition(p.getTime(), p.getPosition()))
                .collect(Collectors.toCollection(ArrayList::new));
        List<HallTransition> transitions = new ArrayList<>();
        for (int i = 1; i < readings.size(); i++) {
            double before = readings.get(i - 1).getRelPosition();
            double after = readings.get(i).getRelPosition();
            for (int id = 0; id < HALL_SENSORS.length; id++) {
                if ((before < HALL_SENSORS[id]) != (after < HALL_SENSORS[id])) {
                    // A sensor reads open while the blade set is retracted below it.
                    transitions.add(new HallTransition(readings.get(i).getTime(), HALL_SENSORS[id], id,
                            after < HALL_SENSORS[id], after < before));
                }
            }
        }
        return new MovementHistory(readings, transitions);
    }

    private void publish(StatusKey key, Serializable value) {
        StatusSubsystemData status = new StatusSubsystemData(new KeyValueData(key.getKey(), value));
        for (ObjectOutputStream out : clients) {
            send(out, status);
        }
    }

    private void send(ObjectOutputStream out, Serializable message) {
        try {
            synchronized (out) {
                out.writeObject(message);
                out.reset();
                out.flush();
            }
        } catch (IOException e) {
            // The client has gone; its reader thread drops it.
            clients.remove(out);
        }
    }
}
