/*
 * Connects the shutter display and control panel to the messaging layer. Button actions send named
 * command requests to the worker "ccs-shutter". Incoming status messages are routed by data key to
 * display updates on the Swing event thread. A background task asks for the blade positions every
 * 5 seconds until the first successful BladePositionResult arrives; then polling stops, the
 * drawing is set and the controls are enabled. The controls start disabled, each
 * predicted-movement status disables them again, and a READY status sets them to its ready flag.
 * initGui must run before any send method, because it is where msglayer is set.
 */
package org.galvirio.ccs.subsystems.shutter.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.galvirio.ccs.Agent;
import org.galvirio.ccs.bus.data.AgentInfo;
import org.galvirio.ccs.bus.messages.CommandAck;
import org.galvirio.ccs.bus.messages.CommandNack;
import org.galvirio.ccs.bus.messages.CommandRequest;
import org.galvirio.ccs.bus.messages.CommandResult;
import org.galvirio.ccs.bus.messages.StatusMessage;
import org.galvirio.ccs.bus.messages.StatusSubsystemData;
import org.galvirio.ccs.messaging.AgentMessagingLayer;
import org.galvirio.ccs.messaging.CommandOriginator;
import org.galvirio.ccs.messaging.StatusMessageListener;
import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;
import org.galvirio.ccs.subsystems.shutter.status.BladePositionResult;
import org.galvirio.ccs.subsystems.shutter.status.CloseShutterStatus;
import org.galvirio.ccs.subsystems.shutter.status.MoveToPositionStatus;
import org.galvirio.ccs.subsystems.shutter.status.MovementHistoryStatus;
import org.galvirio.ccs.subsystems.shutter.status.OpenShutterStatus;
import org.galvirio.ccs.subsystems.shutter.status.ReadyForActionStatus;
import org.galvirio.ccs.subsystems.shutter.status.StatusKey;
import org.galvirio.ccs.subsystems.shutter.status.TakeExposureStatus;

/**
 * Main class for Shutter Subsystem GUI Communication Module
 */
public class ShutterGUISubsystem implements CommandOriginator, StatusMessageListener {

    /**
     * Creates a listener agent and wires messaging before the frame is built, so status messages
     * may arrive before the window is shown.
     */
    public static void main(String[] args) throws InterruptedException, InvocationTargetException {
        Agent guiAgent = new Agent("Shutter GUI", AgentInfo.AgentType.LISTENER);
        ShutterGUISubsystem shutterGUI = new ShutterGUISubsystem();
        shutterGUI.initGui(guiAgent.getMessagingAccess());

        // Making a frame to host the actual subsystem gui.
        JFrame frame = new JFrame("Shutter GUI demo");

        // All frame building happens on the event thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            frame.getRootPane().setDoubleBuffered(true);

            // Subsystem component
            frame.getContentPane().add(shutterGUI.getDisplayComponent(), BorderLayout.CENTER);

            // Controls
            frame.getContentPane().add(shutterGUI.getControlsComponent(), BorderLayout.SOUTH);

            // Misc
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setResizable(true);
            frame.pack();
            frame.setVisible(true);
        });
    }

    /**
     * Registers for status messages and starts the position poll; the controls stay disabled until
     * a position result or a READY status arrives.
     */
    public void initGui(final AgentMessagingLayer aml) {
        this.msglayer = aml;
        aml.addStatusMessageListener(this);

        SwingUtilities.invokeLater(() -> {
            control.setEnabled(false);
            setUpActionListeners(control);
        });

        // Initial delay 0, then 5 seconds after each run ends. The RuntimeException is swallowed
        // because scheduleWithFixedDelay stops all later runs once a task throws.
        pinger = pingerExec.scheduleWithFixedDelay(() -> {
            CommandRequest cmd = new CommandRequest(shutterWorkerName, "getBladeSetPositions");
            try {
                aml.sendCommandRequest(cmd, this);
            } catch (RuntimeException e) {
            }
        }, 0, 5, TimeUnit.SECONDS);
    }

    public JComponent getDisplayComponent() {
        return display;
    }

    public JComponent getControlsComponent() {
        return control;
    }

    /**
     * Throws NullPointerException if initGui has not set msglayer.
     */
    public void sendMoveToPosition(final ShutterSide side, final double targetPosition) {
        CommandRequest cmd = new CommandRequest(shutterWorkerName, "moveToPosition", side, targetPosition);
        msglayer.sendCommandRequest(cmd, this);
    }

    public void sendTakeExposure(double exposureTime) {
        CommandRequest cmd = new CommandRequest(shutterWorkerName, "takeExposure", exposureTime);
        msglayer.sendCommandRequest(cmd, this);
    }

    public void sendCloseShutter() {
        CommandRequest cmd = new CommandRequest(shutterWorkerName, "closeShutter");
        msglayer.sendCommandRequest(cmd, this);
    }

     public void sendOpenShutter() {
        CommandRequest cmd = new CommandRequest(shutterWorkerName, "openShutter");
        msglayer.sendCommandRequest(cmd, this);
    }

    @Override
    public void onStatusMessage(StatusMessage s) {
        // Assumes every status message is a StatusSubsystemData; any other type throws
        // ClassCastException. Keys that match no branch are ignored.
        StatusSubsystemData data = (StatusSubsystemData) s;
        if (data.getDataKey().equals(StatusKey.MOVEMENT.getKey())) {
            System.out.println("~_~_~_~_~_~MovementStatus_~_~_~_~_~_~_~_");
            SwingUtilities.invokeLater(() -> {
                // Extraction and the cast run on the event thread, inside the lambda.
                display.showActualMovement((MovementHistoryStatus) extract(data));
            });
        } else if (data.getDataKey().equals(StatusKey.MOVE_BLADE_SET.getKey())) {
            System.out.println("~_~_~_~_~_~_~MoveBladeSetStatus_~_~_~_~_~_~_");
            SwingUtilities.invokeLater(() -> {
                // Controls stay disabled while the predicted move runs; a READY status is what
                // enables them again.
                control.setEnabled(false);
                display.showPredictedMoveTo((MoveToPositionStatus) extract(data));
            });
        } else if (data.getDataKey().equals(StatusKey.UNSAFE_MOVE.getKey())) {
            SwingUtilities.invokeLater(() -> {
                JOptionPane.showMessageDialog(display, "Unsafe move", "Operator error", JOptionPane.ERROR_MESSAGE);
            });
        } else if (data.getDataKey().equals(StatusKey.TAKE_EXPOSURE.getKey())) {
            System.out.println("~_~_~_~_~_~_TakeExposureStatus~_~_~_~_~_~_~_");
            SwingUtilities.invokeLater(() -> {
                control.setEnabled(false);
                display.showPredictedExposure((TakeExposureStatus) extract(data));
            });
        } else if (data.getDataKey().equals(StatusKey.READY.getKey())) {
            System.out.println("~_~_~_~_~_~_ReadyForActionStatus~_~_~_~_~_~_~_");
            // Unlike the other branches, this one extracts on the calling thread and captures the
            // status for the lambda.
            ReadyForActionStatus status = (ReadyForActionStatus) extract(data);
            SwingUtilities.invokeLater(() -> {
                control.setEnabled(status.isReadyForAction());
            });
        } else if (data.getDataKey().equals(StatusKey.CLOSE_SHUTTER.getKey())) {
            System.out.println("~_~_~_~_~_~_CloseShutterStatus~_~_~_~_~_~_~_");
            SwingUtilities.invokeLater(() -> {
                control.setEnabled(false);
                display.showPredictedClose((CloseShutterStatus) extract(data));
            });
        } else if (data.getDataKey().equals(StatusKey.OPEN_SHUTTER.getKey())) {
            System.out.println("~_~_~_~_~_~_OpenShutterStatus~_~_~_~_~_~_~_");
            SwingUtilities.invokeLater(() -> {
                control.setEnabled(false);
                display.showPredictedOpen((OpenShutterStatus) extract(data));
            });
        }
    }

    /**
     * Unwraps the payload; callers cast it according to the data key.
     */
    private Serializable extract(StatusSubsystemData data) {
        return data.getSubsystemData().getValue();
    }

    @Override
    public void processAck(CommandAck ack) {
    }

    @Override
    public void processNack(CommandNack nack) {
    }

    /**
     * Acts only on a successful BladePositionResult; any other result is ignored. cancel(true)
     * stops polling and shutdown ends the executor thread, and calling either again later has no
     * effect.
     */
    @Override
    public void processResult(CommandResult res) {
        boolean ok = res.wasSuccessful();
        Object obj = res.getResult();
        if (ok && obj instanceof BladePositionResult) {
            pinger.cancel(true);
            pingerExec.shutdown();
            BladePositionResult pos = (BladePositionResult) obj;
            SwingUtilities.invokeLater(() -> {
                display.setBladeSetPositions(pos.getPlusx(), pos.getMinusx());
                display.repaint();
                control.setEnabled(true);
            });
        }
    }

    /**
     * Each listener reads the control values at click time and sends one command; the ack, nack
     * and result handlers do nothing beyond the position result.
     */
    public void setUpActionListeners(final ShutterControlPanel control) {
        control.addTakeExposureActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("ShutterGUI: sending TakeImage command");
                sendTakeExposure(control.getExposureTime());
                System.out.println("ShutterGUI: sent TakeImage command");
            }
        });

        control.addMoveToActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println("ShutterGUI: sending MoveToPosition command");
                sendMoveToPosition(control.getSide(), control.getTargetPosition());
                System.out.println("ShutterGUI: sent MoveToPosition command");
            }
        });

        control.addCloseShutterActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.out.println("ShutterGUI: sending CloseShutter command");
                sendCloseShutter();
                System.out.println("ShutterGUI: sent CloseShutter command");
            }
        });

        control.addOpenShutterActionListener(new ActionListener() {
            @Override
             public void actionPerformed(ActionEvent e) {
                System.out.println("ShutterGUI: sending OpenShutter command");
                sendOpenShutter();
                System.out.println("ShutterGUI: sent OpenShutter command");
            }
        });
    }

    private AgentMessagingLayer msglayer;
    private final ShutterDisplay display = new ShutterDisplay();
    private final ShutterControlPanel control = new ShutterControlPanel();
    /**
     * A single thread runs only the position poll.
     */
    private final ScheduledExecutorService pingerExec = Executors.newScheduledThreadPool(1);
    /**
     * Assigned in initGui; cancelled in processResult.
     */
    private ScheduledFuture<?> pinger;

    /**
     * Destination agent name for every command request.
     */
    final static String shutterWorkerName = "ccs-shutter";
}
