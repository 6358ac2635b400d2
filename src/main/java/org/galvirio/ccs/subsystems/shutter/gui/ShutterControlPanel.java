package org.galvirio.ccs.subsystems.shutter.gui;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;

/**
 * The command inputs and buttons. It sends nothing itself: the subsystem adds the listeners and
 * reads the inputs when a button is pressed.
 */
public class ShutterControlPanel extends JPanel {

    // The default is 1 s, the range is 0.1 to 3600 s, and the step is 0.1 s.
    private final JSpinner exposureTimeSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.1, 3600.0, 0.1));
    private final JComboBox<ShutterSide> sideBox = new JComboBox<>(ShutterSide.values());
    // Relative position, from 0 (open) to 1 (closed).
    private final JSpinner targetSpinner = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.05));
    private final JButton takeExposureButton = new JButton("Take Exposure");
    private final JButton moveToButton = new JButton("Move To");
    private final JButton closeButton = new JButton("Close");
    private final JButton openButton = new JButton("Open");

    public ShutterControlPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        // The default editor sizes the field from "0" and "1" and would hide the decimals.
        targetSpinner.setEditor(new JSpinner.NumberEditor(targetSpinner, "0.00"));
        add(new JLabel("Exposure (s)"));
        add(exposureTimeSpinner);
        add(takeExposureButton);
        add(new JLabel("Side"));
        add(sideBox);
        add(new JLabel("Target"));
        add(targetSpinner);
        add(moveToButton);
        add(closeButton);
        add(openButton);
    }

    public void addTakeExposureActionListener(ActionListener listener) {
        takeExposureButton.addActionListener(listener);
    }

    public void addMoveToActionListener(ActionListener listener) {
        moveToButton.addActionListener(listener);
    }

    public void addCloseShutterActionListener(ActionListener listener) {
        closeButton.addActionListener(listener);
    }

    public void addOpenShutterActionListener(ActionListener listener) {
        openButton.addActionListener(listener);
    }

    public double getExposureTime() {
        // The value is read as a Number, since the model may hand back any numeric type.
        return ((Number) exposureTimeSpinner.getValue()).doubleValue();
    }

    public ShutterSide getSide() {
        return (ShutterSide) sideBox.getSelectedItem();
    }

    public double getTargetPosition() {
        return ((Number) targetSpinner.getValue()).doubleValue();
    }

    /**
     * Disabling a panel does not disable its children, so each input and button is set too; the
     * subsystem relies on this to block commands while the shutter moves.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JComponent c : new JComponent[] {exposureTimeSpinner, sideBox, targetSpinner,
                takeExposureButton, moveToButton, closeButton, openButton}) {
            c.setEnabled(enabled);
        }
    }
}
