/*
 * Turns PageActions command calls into named commands for the worker subsystem through
 * CommandService. Each command is queued on one daemon thread that sends it and waits for its
 * reply before taking the next. The target name is set by setWorkerName and read only when a
 * queued command runs.
 */
package org.galvirio.ccs.subsystem.shutter.gui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.galvirio.ccs.gconsole.agent.command.CommandTask;
import org.galvirio.ccs.gconsole.services.command.CommandService;
import org.galvirio.ccs.subsystem.shutter.common.Axis;
import org.galvirio.ccs.subsystem.shutter.common.ShutterSide;

/**
 * Sends commands to the worker subsystem.
 */
public class Commander implements PageActions {

    private static final Logger LOG = Logger.getLogger(Commander.class.getName());

    private final ShutterPlugin.ShutterPage page;
    /**
     * Read on the sender thread when a command runs, so a command uses the name current at that
     * moment, not at the moment it was queued.
     */
    private String workerName;
    /**
     * Commands are sent and their replies awaited here, one at a time in call order, so that the
     * caller, which through Dispatcher is the Swing event thread, never blocks.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        // A daemon thread, so pending commands do not keep the JVM alive.
        final Thread thread = new Thread(r, "shutter-commander");
        thread.setDaemon(true);
        return thread;
    });

    public Commander(final ShutterPlugin.ShutterPage page) {
        this.page = page;
        workerName = null;
    }

    @Override
    public void takeExposure(double exposureTime) {
        LOG.fine(() -> "takeExposure(" + exposureTime + ")");
        issueCommand("takeExposure", exposureTime);
    }

    @Override
    public void openShutter() {
        LOG.fine("openShutter()");
        issueCommand("openShutter");
    }

    @Override
    public void closeShutter() {
        LOG.fine("closeShutter()");
        issueCommand("closeShutter");
    }

    @Override
    public void changeBrakeState(final ShutterSide side, final boolean brakeEngaged) {
        LOG.fine(() -> String.format("changeBrakeState(%s, %s)", side, brakeEngaged));
        // Any side other than PLUSX is mapped to the minus-X axis.
        Axis axis = side == ShutterSide.PLUSX ? Axis.getPlusXSide() : Axis.getMinusXSide();
        issueCommand("changeBrakeState", axis.getName(), brakeEngaged);
    }

    @Override
    public void calibrate() {
        LOG.fine("calibrate()");
        issueCommand("calibrate");
    }

    @Override
    public void toggleSafetyCheck() {
        LOG.fine("toggleSafetyCheck()");
        issueCommand("toggleSafetyCheck");
    }

    @Override
    public void center() {
        LOG.fine("center()");
        // Several command names differ from the method names: center sends "gotoCenter", prodMode
        // sends "gotoProd" and stopMotion sends "stopAll".
        issueCommand("gotoCenter");
    }

    @Override
    public void prodMode() {
        LOG.fine("prodMode()");
        issueCommand("gotoProd");
    }

    @Override
    public void resync() {
        LOG.fine("resync()");
        issueCommand("resync");
    }

    @Override
    public void stopMotion() {
        LOG.fine("stopMotion()");
        issueCommand("stopAll");
    }

    @Override
    public void setWorkerName(final String workerName) {
        this.workerName = workerName;
    }

    private void issueCommand(final String cmd, Object... args) {
        // This blocks the sender thread, not the caller, until the worker replies.
        sender.execute(() -> {
            // The result value is discarded; waiting on it only holds the next command back until
            // this one has been answered. An interruption is logged and the sender moves on to the
            // next task.
            CommandTask task = CommandService.getService().sendRaw(workerName, cmd, args);
            try {
                task.getResult();
            } catch (InterruptedException ex) {
                LOG.warning("Interrupted while waiting for a command result.");
            }
        });
    }

}
