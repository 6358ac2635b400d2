/*
 * Fans each PageActions call out to every registered receiver without running them on the calling
 * thread. Each method wraps its fan-out in a Runnable on an unbounded queue. The task started by
 * start() takes the Runnables in order and passes each to SwingUtilities.invokeLater, so receivers
 * run on the event thread in call order. Calls made before start() wait in the queue and are
 * delivered once it runs.
 */
package org.galvirio.ccs.subsystem.shutter.gui;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.galvirio.ccs.subsystem.shutter.common.PhysicalState;
import org.galvirio.ccs.subsystem.shutter.common.ShutterSide;
import org.galvirio.ccs.subsystem.shutter.common.SoftwareState;
import org.galvirio.ccs.subsystem.shutter.status.MotionDone;
import org.galvirio.ccs.subsystem.shutter.status.ShutterStatus;
import org.galvirio.ccs.utilities.scheduler.Scheduler;

/**
 * Receives commands from anybody and delivers them to the PageActions
 * implementations which actually know how to deal with them.
 */
public class Dispatcher implements PageActions {

    private static final Logger LOG = Logger.getLogger(Dispatcher.class.getName());

    /**
     * A copy-on-write list lets addReceivers run while the event thread is iterating; each loop
     * works on a snapshot of the list.
     */
    final private List<PageActions> receivers;
    /**
     * The queue is unbounded, so queuing an action never blocks the caller.
     */
    final private BlockingQueue<Runnable> actions;

    public Dispatcher() {
        this.receivers = new CopyOnWriteArrayList<>();
        this.actions = new LinkedBlockingQueue<>();
    }

    /**
     * The receiver list is read when an action runs, not when it is queued, so receivers added in
     * between still get the call.
     */
    public void addReceivers(final PageActions... recv) {
        receivers.addAll(Arrays.asList(recv));
    }

    void start(final Scheduler sched) {
        sched.setLogger(LOG);
        sched.setDefaultLogLevel(Level.SEVERE);
        LOG.fine("Starting the dispatcher task.");

        // The body blocks in take() until an action arrives and loops until interrupted.
        sched.scheduleWithFixedDelay(() -> {
            try {
                while (true) {
                    final Runnable action = actions.take();
                    // The event queue is FIFO, so actions reach the receivers in the order they
                    // were queued.
                    SwingUtilities.invokeLater(action);
                }
            } catch (InterruptedException exc) {
                LOG.fine("The dispatcher task is stopped.");
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    public void takeExposure(double exposureTime) {
        // For example, takeExposure(2.0) from the command panel is queued here, and later each
        // receiver's takeExposure(2.0) runs on the event thread, including any Commander that
        // sends it on.
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.takeExposure(exposureTime);
            }
        });
    }

    @Override
    public void showTrajectory(MotionDone motion) {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.showTrajectory(motion);
            }
        });
    }

    @Override
    public void showWorkerIsUnreachable(String message) {
        // Reachability changes go through the same queue, so they stay ordered with status and
        // command calls made before them.
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.showWorkerIsUnreachable(message);
            }
        });
    }

    @Override
    public void showWorkerIsReachable() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.showWorkerIsReachable();
            }
        });
    }

    @Override
    public void showStatus(ShutterStatus status) {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.showStatus(status);
            }
        });
    }

    @Override
    public void showStateBundle(PhysicalState phys, SoftwareState soft) {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.showStateBundle(phys, soft);
            }
        });
    }

    @Override
    public void openShutter() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.openShutter();
            }
        });
    }

    @Override
    public void disconnect() {
        // Like every other call, this is delivered to the receivers in the order the calls
        // arrived.
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.disconnect();
            }
        });
    }

    @Override
    public void connect() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.connect();
            }
        });
    }

    @Override
    public void closeShutter() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.closeShutter();
            }
        });
    }

    @Override
    public void changeBrakeState(final ShutterSide side, final boolean brakeEngaged) {
        // The side and requested state are captured when the call is made, not re-read when it is
        // delivered.
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.changeBrakeState(side, brakeEngaged);
            }
        });
    }

    @Override
    public void stopMotion() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.stopMotion();
            }
        });
    }

    @Override
    public void resync() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.resync();
            }
        });
    }

    @Override
    public void prodMode() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.prodMode();
            }
        });
    }

    @Override
    public void center() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.center();
            }
        });
    }

    @Override
    public void calibrate() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.calibrate();
            }
        });
    }

    @Override
    public void toggleSafetyCheck() {
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.toggleSafetyCheck();
            }
        });
    }

    @Override
    public void setWorkerName(final String workerName) {
        // Because the name goes through the same queue, a setWorkerName call made before a command
        // reaches each receiver before that command does.
        actions.add(() -> {
            for (PageActions rcv : receivers) {
                rcv.setWorkerName(workerName);
            }
        });
    }

}
