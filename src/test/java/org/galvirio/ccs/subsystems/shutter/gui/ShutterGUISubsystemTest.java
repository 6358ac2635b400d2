/*
 * Runs the GUI end to end against a ShutterWorker on a free loopback port. Each step clicks
 * control-panel buttons on the Swing event thread, then polls until the controls are enabled again
 * with the drawn blades at the expected positions. It then checks the first and last points of the
 * predicted motion curves. Each command's outcome depends on the positions the previous one left,
 * so the steps must stay in this order.
 */
package org.galvirio.ccs.subsystems.shutter.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.freehep.util.Value;
import org.galvirio.ccs.Agent;
import org.galvirio.ccs.bus.data.AgentInfo;
import org.galvirio.ccs.messaging.AgentMessagingLayer;
import org.galvirio.ccs.subsystem.shutter.gui.BladesDisplay;
import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;
import org.galvirio.ccs.subsystems.shutter.worker.ShutterWorker;
import org.junit.Test;

/**
 * The standalone GUI against the worker stand-in, joined as its main joins them: each control
 * panel button moves the drawn blades and plots the predicted motion.
 */
public class ShutterGUISubsystemTest {

    private ShutterGUISubsystem gui;

    @Test
    public void buttonsMoveTheBladesAndPlotTheirPredictions() throws Exception {
        int port;
        // Binding port 0 makes the OS pick a free port, which is released at once. The worker gets
        // that port directly, and the GUI's messaging layer reads it from the system property each
        // time it connects.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(AgentMessagingLayer.PORT_PROPERTY, Integer.toString(port));
        new ShutterWorker(port);
        gui = new ShutterGUISubsystem();
        gui.initGui(new Agent("Shutter GUI", AgentInfo.AgentType.LISTENER).getMessagingAccess());

        // The worker stand-in starts with +X open and -X closed.
        awaitReady(0, 1);

        // With -X selected and the second spinner at 0.4, the worker accepts the move because 0.4
        // plus +X's position 0 does not exceed 1.
        onEdt(() -> {
            find(JComboBox.class).get(0).setSelectedItem(ShutterSide.MINUSX);
            find(JSpinner.class).get(1).setValue(0.4);
            return click("Move To");
        });
        awaitReady(0, 0.4);
        assertPrediction(ShutterSide.MINUSX, 0, 0.4);

        // The closed side opens first, and the other closes the exposure time later.
        onEdt(() -> {
            find(JSpinner.class).get(0).setValue(0.5);
            return click("Take Exposure");
        });
        // The worker opens the side with the larger position first. Here -X is at 0.4 and +X at 0,
        // so -X moves to 0 at once and +X closes to 1 after the 0.5 s exposure.
        awaitReady(1, 0);
        assertPrediction(ShutterSide.MINUSX, 0, 0);
        assertPrediction(ShutterSide.PLUSX, 0.5, 1);

        // Now +X is at 1 and -X at 0, so +X opens first and -X follows 1 s later, moving from 0 to
        // 0.
        onEdt(() -> click("Open"));
        awaitReady(0, 0);
        assertPrediction(ShutterSide.PLUSX, 0, 0);
        assertPrediction(ShutterSide.MINUSX, 1, 0);

        // Both sides are at 0, and a tie counts +X as closed. So -X closes to 0 first and +X moves
        // to 1 one second later.
        onEdt(() -> click("Close"));
        awaitReady(1, 0);
        assertPrediction(ShutterSide.MINUSX, 0, 0);
        assertPrediction(ShutterSide.PLUSX, 1, 1);
    }

    /**
     * Waits for the controls to be enabled with the blades drawn where the measurements left them.
     */
    private void awaitReady(double plusx, double minusx) throws Exception {
        // Polls every 50 ms for up to 10 s. Each check runs on the event thread, where Swing state
        // is read.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!onEdt(() -> gui.getControlsComponent().isEnabled()
                && Math.abs(blades().getShutter(ShutterSide.PLUSX).getShutterPosition() - plusx) < 1e-6
                && Math.abs(blades().getShutter(ShutterSide.MINUSX).getShutterPosition() - minusx) < 1e-6)) {
            assertTrue("blades at " + plusx + ", " + minusx, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    /**
     * The predicted curve has 21 samples for a 1 s move, from its start time to the target.
     */
    private void assertPrediction(ShutterSide side, double startSeconds, double target) throws Exception {
        MotorHistory history = ((ShutterDisplay) gui.getDisplayComponent()).getHistories().get(side);
        Value v = new Value();
        assertEquals(21, (int) onEdt(history::getNPoints));
        history.getValue(v, 0, 0);
        assertEquals(startSeconds, v.getDouble(), 1e-9);
        history.getValue(v, 3, 20);
        assertEquals(target, v.getDouble(), 1e-9);
    }

    /**
     * Returns true only so that it can serve as an onEdt result.
     */
    private boolean click(String label) {
        for (AbstractButton b : find(AbstractButton.class)) {
            if (label.equals(b.getText())) {
                b.doClick();
                return true;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private BladesDisplay blades() {
        return find(BladesDisplay.class).get(0);
    }

    /**
     * Searches the display first and then the controls, depth first, so the list indexes used for
     * spinners and combo boxes depend on that layout order.
     */
    private <T> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(gui.getDisplayComponent(), type, found);
        collect(gui.getControlsComponent(), type, found);
        return found;
    }

    /**
     * A matching component is added without searching its own children.
     */
    private static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        } else if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /**
     * invokeAndWait blocks until the task has run on the event thread, and the list carries its
     * result out of the lambda. A checked exception from the task is wrapped, and invokeAndWait
     * reports it as an InvocationTargetException.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        List<T> result = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(task.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get(0);
    }
}
