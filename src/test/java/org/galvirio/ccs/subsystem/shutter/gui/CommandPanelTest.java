/*
 * Drives a command panel wired to GUIUtil's fake dispatcher and checks which dispatcher calls each
 * action produces. Before each test a handler goes on the logger named after GUIUtil, and after
 * the test it comes off. That handler collects every log message into calls, in arrival order. The
 * tests therefore expect the fake dispatcher to log one message per call through that logger.
 */
package org.galvirio.ccs.subsystem.shutter.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The command panel's demo, as its main wires it: every button reaches the fake dispatcher.
 */
public class CommandPanelTest {

    private final List<String> calls = new ArrayList<>();
    /**
     * Loggers are looked up by name, so this is the logger that GUIUtil's class name refers to.
     */
    private final Logger log = Logger.getLogger(GUIUtil.class.getName());
    private final Handler recorder = new Handler() {
        @Override
        public void publish(final LogRecord record) {
            calls.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void listen() {
        log.addHandler(recorder);
    }

    @After
    public void stopListening() {
        // Loggers are shared across the JVM. Without removal, each test's handler would stay
        // attached and keep collecting messages after its test ended.
        log.removeHandler(recorder);
    }

    /**
     * The example status supplies the brake states that the toggle buttons rely on, and the
     * reachable call puts the panel in a state where its buttons send commands.
     */
    private static CommandPanel demoPanel() {
        final CommandPanel panel = new CommandPanel(GUIUtil.fakeDispatcher());
        panel.showStatus(GUIUtil.exampleShutterStatus());
        panel.showWorkerIsReachable();
        return panel;
    }

    /**
     * Looks only at the panel's direct children, not inside nested containers, and fails the test
     * if no button carries exactly that label.
     */
    private static void click(final CommandPanel panel, final String label) {
        for (Component c : panel.getComponents()) {
            if (c instanceof JButton && ((JButton) c).getText().equals(label)) {
                ((JButton) c).doClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void everyButtonReachesTheDispatcher() {
        final CommandPanel panel = demoPanel();
        for (String label : new String[]{"STOP", "Take Exposure", "Open", "Close", "Calibrate", "Prod mode",
            "Resync", "Center", "Toggle +X brake", "Toggle -X brake", "Toggle safety"}) {
            click(panel, label);
        }
        // The expected messages follow the click order. Take Exposure sends 1.0 as its exposure
        // time.
        assertEquals(List.of("fake dispatcher: stopMotion()", "fake dispatcher: takeExposure(1.0)",
                "fake dispatcher: openShutter()", "fake dispatcher: closeShutter()", "fake dispatcher: calibrate()",
                "fake dispatcher: prodMode()", "fake dispatcher: resync()", "fake dispatcher: center()",
                // The example status has the +X brake engaged and the -X brake released.
                "fake dispatcher: changeBrakeState(PLUSX, false)", "fake dispatcher: changeBrakeState(MINUSX, true)",
                "fake dispatcher: toggleSafetyCheck()"), calls);
    }

    @Test
    public void noBrakeToggleWithoutAKnownBrakeState() {
        final CommandPanel panel = demoPanel();
        // The test expects that losing and regaining the worker leaves the panel with no known
        // brake state. With no known brake state the toggle has nothing to invert, so no call is
        // logged.
        panel.showWorkerIsUnreachable("gone");
        panel.showWorkerIsReachable();
        panel.toggleBrakeState(ShutterSide.PLUSX);
        assertEquals(List.of(), calls);
    }
}
