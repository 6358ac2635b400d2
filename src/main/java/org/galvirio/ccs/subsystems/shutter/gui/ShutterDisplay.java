/*
 * A Swing panel with plots on the left and a blade-set drawing on the right. It keeps one motor
 * history, one Hall-sensor history and one encoder readout per shutter side, and hands the same
 * maps to the plot panel. Each predicted command first calls startNewCommand, which clears every
 * side, sets the plot time span and records the time origin. Then, for each moving side, it
 * simulates an S-curve move and appends the samples to that side's MotorHistory. Reports of actual
 * movement move the drawn blade and add encoder and Hall data relative to the most recent time
 * origin.
 */
package org.galvirio.ccs.subsystems.shutter.gui;

import java.awt.BorderLayout;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.galvirio.ccs.subsystem.shutter.gui.BladesDisplay;
import org.galvirio.ccs.subsystems.shutter.common.BladePosition;
import org.galvirio.ccs.subsystems.shutter.common.HallTransition;
import org.galvirio.ccs.subsystems.shutter.common.ShutterSide;
import org.galvirio.ccs.subsystems.shutter.sim.CubicSCurve;
import org.galvirio.ccs.subsystems.shutter.sim.MotorSimulator;
import org.galvirio.ccs.subsystems.shutter.status.CloseShutterStatus;
import org.galvirio.ccs.subsystems.shutter.status.MoveToPositionStatus;
import org.galvirio.ccs.subsystems.shutter.status.MovementHistoryStatus;
import org.galvirio.ccs.subsystems.shutter.status.OpenShutterStatus;
import org.galvirio.ccs.subsystems.shutter.status.TakeExposureStatus;

public class ShutterDisplay extends JPanel {


    /**
     * The maps must be filled before PlotPanelNew is built, because it receives these same map
     * objects.
     */
    public ShutterDisplay() {
        super(new BorderLayout());

        assembly = new BladesDisplay();

        motorHistories.put(ShutterSide.PLUSX, new MotorHistory());
        motorHistories.put(ShutterSide.MINUSX, new MotorHistory());
       
        hallSensorHistories.put(ShutterSide.PLUSX, new HallSensorHistory());
        hallSensorHistories.put(ShutterSide.MINUSX, new HallSensorHistory());
        
        encoderReadOuts.put(ShutterSide.PLUSX, new EncoderReadOut());
        encoderReadOuts.put(ShutterSide.MINUSX, new EncoderReadOut());

        plotPanel = new PlotPanelNew(motorHistories, hallSensorHistories, encoderReadOuts);

        // In a horizontal JSplitPane, the first component added goes on the left and the second on
        // the right.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split.add(plotPanel);
        split.add(assembly);

        add(split, BorderLayout.CENTER);
    }

    //Setter
    public void setBladeSetPositions(final double plus, final double minus) {
        // Positions are narrowed to float for the drawing; the call also reshows the assembly if
        // hideAssembly hid it.
        assembly.getShutter(ShutterSide.PLUSX).setShutterPosition((float) plus);
        assembly.getShutter(ShutterSide.MINUSX).setShutterPosition((float) minus);
        assembly.setVisible(true);
        assembly.repaint();
    }

    public void hideAssembly() {
        assembly.setVisible(false);
        assembly.repaint();
    }

    /**
     * Clears the histories of both sides, even a side that will not move, so earlier commands
     * leave no data in the plots.
     */
    private void startNewCommand(long t0, float tSpan) {
        
        for (ShutterSide side:ShutterSide.values()) {
            motorHistories.get(side).reset();
            hallSensorHistories.get(side).reset();
            encoderReadOuts.get(side).reset();
        }
        
        plotPanel.setTimePeriod(tSpan);
        timeOrigin = t0;
    }

    /**
     * Returns the live map, not a copy.
     */
    Map<ShutterSide, MotorHistory> getHistories() {
        return motorHistories;
    }

    public void showPredictedMoveTo(MoveToPositionStatus moveStat) {
        // moveTime serves as both the plot span and the move duration, and the move starts at
        // offset 0.
        startNewCommand(moveStat.getStartTime(), (float) moveStat.getMoveTime());
        showPredictedMovement(moveStat.getSide(), moveStat.getStartingPosition(),
                moveStat.getTargetPosition(), moveStat.getMoveTime(), 0);
    }

    public void showPredictedMovement(final ShutterSide side, final double startingPosition,
            final double targetPosition, final double moveTime, final long startTime) {

        System.out.println("ShutterDisplay: startingPosition " + startingPosition + " targetPosition  " + targetPosition + " moveTimeSeconds " + moveTime);
        // The sample count is 1 + floor(moveTime / 0.05), which includes the starting sample. For
        // moveTime 0.12, floor(2.4) is 2, giving 3 samples. The curve gets the displacement
        // (target − start) and the duration; startTime is the offset passed to the simulator.
        MotorSimulator motor = new MotorSimulator(
                startingPosition,
                MOTOR_SAMPLING_INTERVAL,
                1 + (int) Math.floor(moveTime / MOTOR_SAMPLING_INTERVAL),
                startTime,
                new CubicSCurve(targetPosition - startingPosition, moveTime));
        // Appends without clearing, so the caller must run startNewCommand first.
        motorHistories.get(side).addData(motor.getPositions());
    }

    /**
     * The first side moves to 0. After exposureTime, scaled by 1e6, the second side moves to 1; an
     * exposure of 0.5 gives an offset of 500000. Start positions come from the drawing, so they
     * are only as current as the last position update.
     */
    void showPredictedExposure(TakeExposureStatus exposeStat) {
        float moveTime = (float) exposeStat.getMoveTime();
        float exposureTime = (float) exposeStat.getExposureTime();
        
        ShutterSide firstSide = exposeStat.getFirstSide();
        ShutterSide secondSide = firstSide.opposite();
        float firstStartingPosition = assembly.getShutter(firstSide).getShutterPosition();
        float secondStartingPosition = assembly.getShutter(secondSide).getShutterPosition();
        float firstTargetPosition = 0.0f;
        float secondTargetPosition = 1.0f;

        // The plot span covers both the exposure wait and the second move.
        startNewCommand(exposeStat.getStartTime(), moveTime + exposureTime);
        showPredictedMovement(firstSide, firstStartingPosition, firstTargetPosition, moveTime, 0);
        // The cast to long truncates any fractional part of the scaled offset.
        showPredictedMovement(secondSide, secondStartingPosition, secondTargetPosition, moveTime, (long) (1.0e6 * exposureTime));
    }

    /**
     * Close moves the first side to 0 and then, moveTime later, the second side to 1, so the span
     * is twice moveTime.
     */
    void showPredictedClose(CloseShutterStatus closeStat) {
        float moveTime = (float) closeStat.getMoveTime();
        
        ShutterSide firstSide = closeStat.getFirstSide();
        ShutterSide secondSide = firstSide.opposite();
        
        System.out.println("****** ShutterDisplay closeShutter: moveTime " + moveTime + " *********");
        startNewCommand(closeStat.getStartTime(), 2 * moveTime);
        showPredictedMovement(firstSide, assembly.getShutter(firstSide).getShutterPosition(), 0, moveTime, 0);
        showPredictedMovement(secondSide, assembly.getShutter(secondSide).getShutterPosition(), 1, moveTime, (long) (1.0e6 * moveTime));
    }

    /**
     * Open sends both sides to 0, the second after a delay of moveTime; this differs from close
     * only in the second target.
     */
    void showPredictedOpen(OpenShutterStatus openStat) {
        float moveTime = (float) openStat.getMoveTime();
        
        ShutterSide firstSide = openStat.getfirstSide();
        ShutterSide secondSide =  firstSide.opposite();
        
        System.out.println("****** ShutterDisplay openShutter: moveTime " + moveTime + " *********");
        startNewCommand(openStat.getStartTime(), 2 * moveTime);
        showPredictedMovement(firstSide, assembly.getShutter(firstSide).getShutterPosition(), 0, moveTime, 0);
        showPredictedMovement(secondSide, assembly.getShutter(secondSide).getShutterPosition(), 0, moveTime, (long) (1.0e6 * moveTime));
    }

    /**
     * Each message covers a single side.
     */
    void showActualMovement(MovementHistoryStatus moveStat) {
        System.out.println("****** showActualMovement *********");
       
        ShutterSide side = moveStat.getSide();
        
        showActualMotorPositions(side,moveStat.getHistory().getPositions());
        showActualHallTransitions(side,moveStat.getHistory().getHallTransitions());
    }

    private void showActualMotorPositions(ShutterSide side, List<BladePosition> pos) {
        System.out.println("********** showActualMotorPositions " + pos.size() + " ************");
        // The drawn blade jumps to the last reported position; an empty list makes pos.get(-1)
        // throw.
        assembly.getShutter(side).
                setShutterPosition((float) pos.get(pos.size()-1).getRelPosition());
        assembly.repaint();
        // Times are made relative to timeOrigin, which stays 0 until the first command sets it.
        encoderReadOuts.get(side).addData(pos, timeOrigin);
        for (BladePosition p:pos) {
            System.out.println("UI : set " + side + " Time" + p.getTime() + " position " + p.getRelPosition());
        }
    }

    void showActualHallTransitions(ShutterSide side,List<HallTransition> trans) {
        System.out.println("************ showActualHallTransitions " + trans.size() + " ************");
        hallSensorHistories.get(side).addData(trans,timeOrigin);
        for (HallTransition h:trans) {
            System.out.println("UI: set " + side + " Time " + h.getTransitionTime() + " position " + h.getPosition());
            System.out.println("UI: set " + side + " ID " + h.getSensorId() + " State " + h.isOpen() + " retracting " + h.isReverse());
        }
    }

    private final BladesDisplay assembly;
    private PlotPanelNew plotPanel;
    private Map<ShutterSide, MotorHistory> motorHistories = new EnumMap<>(ShutterSide.class);
    private Map<ShutterSide, HallSensorHistory>  hallSensorHistories = new EnumMap<>(ShutterSide.class);
    private Map<ShutterSide, EncoderReadOut> encoderReadOuts = new EnumMap<>(ShutterSide.class);
    /**
     * Set by startNewCommand and used to offset actual encoder and Hall data.
     */
    private long timeOrigin = 0;

    /**
     * Simulation step, in the same units as moveTime.
     */
    private static final double MOTOR_SAMPLING_INTERVAL = 0.05;

}
