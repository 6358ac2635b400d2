/*
 * Lays out one button per Cmd constant plus an exposure-time spinner in a 9 by 2 grid. Each
 * button's listener finds the panel as its parent and runs a handler that forwards to the
 * dispatcher. The panel also receives status calls: showStatus records each side's brake state,
 * which the brake toggle buttons invert, and the reachability calls enable or disable every button
 * and the spinner. The buttons belong to the enum constants, so one set is shared by all panels,
 * and Swing lets a component sit in only one container at a time.
 */
package org.galvirio.ccs.subsystem.shutter.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;
import org.galvirio.ccs.subsystem.shutter.status.ShutterStatus;

/**
 * Command panel displays the available commands.
 */
public class CommandPanel extends JPanel implements PageActions {

    private final PageActions dispatcher;
    /**
     * Holds the last reported brake state per side. It is empty until the first showStatus call
     * and is emptied again when the worker becomes unreachable.
     */
    private final Map<ShutterSide, Boolean> brakeState;
    private final JSpinner exposureTimeSpinner;

    public CommandPanel(final PageActions dispatcher) {
        this.dispatcher = dispatcher;
        this.brakeState = new EnumMap<>(ShutterSide.class);

        this.exposureTimeSpinner = new JSpinner();
        // Starts at 1.0 second, with a range of 0.1 to 3600 and a step of 0.1.
        exposureTimeSpinner.setModel(new SpinnerNumberModel(1.0, 0.1, 3600.0, 0.1));

        // Cells fill row by row in add order. The eighteen adds below give these rows: Stop |
        // blank, blank | blank, Expose | time, Open | Close, blank | blank, Calibrate | Prod,
        // Resync | Center, +X brake | -X brake, Safety | blank.
        setLayout(new GridLayout(9, 2, 5, 5));

        // A new Box is made for each cell because one component cannot be added to two cells.
        Supplier<Box> filler = () -> {
            Box result = new Box(BoxLayout.LINE_AXIS);
            result.add(Box.createGlue());
            return result;
        };

        add(Cmd.Stop.button);
        add(filler.get());
        add(filler.get());
        add(filler.get());
        add(Cmd.Expose.button);
        Box timeBox = new Box(BoxLayout.LINE_AXIS);
        timeBox.add(new JLabel("for"));
        timeBox.add(exposureTimeSpinner);
        timeBox.add(new JLabel("seconds"));
        timeBox.add(Box.createGlue());
        add(timeBox);
        add(Cmd.Open.button);
        add(Cmd.Close.button);
        add(filler.get());
        add(filler.get());
        add(Cmd.Calibrate.button);
        add(Cmd.GotoProd.button);
        add(Cmd.Resync.button);
        add(Cmd.Center.button);
        add(Cmd.TogglePlusXBrake.button);
        add(Cmd.ToggleMinusXBrake.button);
        add(Cmd.ToggleSafety.button);
        add(filler.get());

        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black, 1), "Commands");
        border.setTitleFont(border.getTitleFont().deriveFont(Font.BOLD));
        border.setTitleJustification(TitledBorder.CENTER);
        setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    }

    public PageActions getDispatcher() {
        return dispatcher;
    }

    public double getExposureTime() {
        // The spinner value is read as a Number and widened, which suits the Double values this
        // model holds.
        return ((Number) exposureTimeSpinner.getValue()).doubleValue();
    }

    /**
     * Sends the inverse of the last reported state. If the brake was reported engaged, this asks
     * for changeBrakeState(side, false). Nothing is sent until a status has been seen for that
     * side.
     */
    public void toggleBrakeState(final ShutterSide side) {
        Boolean state = brakeState.get(side);
        if (state != null) {
            getDispatcher().changeBrakeState(side, !state);
        }
    }

    @Override
    public void showStatus(final ShutterStatus status) {
        // Walks every ShutterSide value and asks the status for that axis, so each value is
        // expected to have an axis status.
        for (ShutterSide side : ShutterSide.values()) {
            brakeState.put(side, status.getAxisStatus(side).isBrakeEngaged());
        }
    }

    @Override
    public void showWorkerIsReachable() {
        exposureTimeSpinner.setEnabled(true);
        for (Cmd command : Cmd.values()) {
            command.button.setEnabled(true);
        }
    }

    @Override
    public void showWorkerIsUnreachable(String message) {
        // Clearing the states makes the brake toggles do nothing until a fresh status arrives
        // after the worker comes back.
        brakeState.clear();
        exposureTimeSpinner.setEnabled(false);
        for (Cmd command : Cmd.values()) {
            command.button.setEnabled(false);
        }
    }

    /**
     * Each constant creates its button and attaches its handler once, when the enum class is
     * initialised.
     */
    private static enum Cmd {
        Stop("STOP", panel -> panel.getDispatcher().stopMotion()),
        Expose("Take Exposure", panel -> panel.getDispatcher().takeExposure(panel.getExposureTime())),
        Open("Open", panel -> panel.getDispatcher().openShutter()),
        Close("Close", panel -> panel.getDispatcher().closeShutter()),
        Calibrate("Calibrate", panel -> panel.getDispatcher().calibrate()),
        GotoProd("Prod mode", panel -> panel.getDispatcher().prodMode()),
        Resync("Resync", panel -> panel.getDispatcher().resync()),
        Center("Center", panel -> panel.getDispatcher().center()),
        ToggleSafety("Toggle safety", panel -> panel.getDispatcher().toggleSafetyCheck()),
        TogglePlusXBrake("Toggle +X brake", panel -> panel.toggleBrakeState(ShutterSide.PLUSX)),
        ToggleMinusXBrake("Toggle -X brake", panel -> panel.toggleBrakeState(ShutterSide.MINUSX));
        public final JButton button;
        public final Consumer<CommandPanel> handler;

        static {
            Stop.button.setBackground(Color.red);
            Stop.button.setOpaque(true);
            Stop.button.setBorderPainted(false);
            Stop.button.setForeground(Color.white);
            Stop.button.setFont(Stop.button.getFont().deriveFont(Font.BOLD));
        }

        private Cmd(final String cmdName, final Consumer<CommandPanel> handler) {
            this.button = new JButton(cmdName);
            button.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
            this.handler = handler;
            button.addActionListener(this::dispatch);
        }

        private void dispatch(final ActionEvent evt) {
            // This relies on the button having been added directly to a CommandPanel, as the
            // constructor does.
            CommandPanel panel = (CommandPanel) button.getParent();
            handler.accept(panel);
        }
    }

    /**
     * Displays the command panel with a fake dispatcher and an example status.
     *
     * @param args command line parameters are unused
     */
    public static void main(final String[] args) {
        // Builds the panel on the event thread, feeds it an example status so the brake toggles
        // have state, and enables the buttons.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame();
            CommandPanel panel = new CommandPanel(GUIUtil.fakeDispatcher());
            frame.getContentPane().add(panel, BorderLayout.CENTER);

            // Test known status
            panel.showStatus(GUIUtil.exampleShutterStatus());
            panel.showWorkerIsReachable();

            frame.pack();
            frame.setVisible(true);
        });
    }
}
