/*
 * Keeps a growing list of motor samples and serves them to a plotting library as a table of double
 * columns: time, acceleration, velocity and position. addData turns a stream of MotorPosition into
 * samples and appends them, then notifies listeners. reset empties the list and notifies listeners
 * too. Time is multiplied by 1e-6, and acceleration and velocity are divided by the largest
 * nonzero magnitude in that same batch, so each batch peaks at ±1. lock hands out the sample list
 * itself as the object to synchronize on.
 */
package org.galvirio.ccs.subsystems.shutter.gui;

import data.DiscretePlotData;
import data.MetaData;
import data.MutablePlotData;
import data.PlotDataListener;
import data.SuggestedRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.freehep.util.Value;
import org.galvirio.ccs.subsystems.shutter.sim.MotorPosition;

import util.ListenerList;

public class MotorHistory implements DiscretePlotData, MutablePlotData {

   
    /**
     * One immutable sample, whose acceleration and velocity are already divided by their batch
     * scale when it is built.
     */
    private static class MotorSpeed {
        private final double time;
        private final double acceleration;
        private final double velocity;
        private final double position;

        public MotorSpeed(double time, double acceleration, double velocity, double position) {
            this.time = time;
            this.acceleration = acceleration;
            this.velocity = velocity;
            this.position = position;
        }

        /**
         * @return the acceleration
         */
        public double getAcceleration() {
            return acceleration;
        }

        /**
         * @return the time
         */
        public double getTime() {
            return time;
        }

        /**
         * @return the position
         */
        public double getPosition() {
            return position;
        }

        /**
         * @return the velocity
         */
        public double getVelocity() {
            return velocity;
        }
    }

  

    /**
     * Samples in insertion order; a list index is the point index that getValue and getNPoints
     * use.
     */
    private final List<MotorSpeed> history = new ArrayList<>();
    private final ListenerList<PlotDataListener> listeners = new ListenerList<>();

    public MotorHistory() {
    }

    public void reset() {
        history.clear();
        firePlotDataChanged();
    }

    public void addData(Stream<MotorPosition> pos) {
        // The stream is copied to an array because it is read three times, and a Stream can only
        // be consumed once.
        MotorPosition[] apos = pos.toArray(MotorPosition[]::new);
        // An empty batch, or one whose values are all zero (a motor at rest), keeps the scale at 1.0.
        double vscale = Arrays.stream(apos).mapToDouble(p -> Math.abs(p.getVelocity())).filter(v -> v > 0).max().orElse(1.0);
        // Acceleration gets its own scale, separate from velocity. For velocities 2, -4 and 1,
        // vscale is 4 and the stored values are 0.5, -1 and 0.25.
        double ascale = Arrays.stream(apos).mapToDouble(p -> Math.abs(p.getAcceleration())).filter(a -> a > 0).max().orElse(1.0);
        // Time is multiplied by 1e-6, so 250000 becomes 0.25; position is stored unscaled. Scales
        // are per call, so two batches with different peaks do not share a scale.
        Arrays.stream(apos).forEach(p
                -> history.add(new MotorSpeed(1e-6 * p.getTime(), p.getAcceleration()/ascale, p.getVelocity()/vscale, p.getPosition()))
        );
        firePlotDataChanged();
    }

    @Override
    public int getNPoints() {
        return history.size();
    }

    @Override
    public int getNDimensions() {
        // Four, from names, which is declared at the bottom of the class.
        return names.length;
    }

    @Override
    public String names(int index) {
        return names[index];
    }

    @Override
    public Class types(int index) {
        return double.class;
    }

    @Override
    public void getValue(Value value, int dim, int index) {
        // An index outside 0..getNPoints()-1 makes ArrayList throw IndexOutOfBoundsException.
        MotorSpeed speed = history.get(index);
        switch (dim) {
            case 0:
                value.set(speed.getTime());
                break;
            case 1:
                value.set(speed.getAcceleration());
                break;
            case 2:
                value.set(speed.getVelocity());
                break;
            case 3:
                value.set(speed.getPosition());
                break;
            // Any dim outside 0–3 leaves value unchanged.
            default:
                break;
        }
    }

    @Override
    public MetaData getMetaData() {
        return null;
    }

    @Override
    public String getTitle() {
        return "Motor History";
    }

    @Override
    public SuggestedRange getSuggestedRange() {
        return null;
    }

    @Override
    public void addPlotDataListener(PlotDataListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removePlotDataListener(PlotDataListener listener) {
        listeners.removeListener(listener);
    }

    private void firePlotDataChanged() {
        if (!listeners.isEmpty()) {
            for (PlotDataListener l : listeners.getListeners()) {
                l.dataChanged();
            }
        }
    }

    @Override
    public Object lock() {
        // Returns the live sample list, which reset and addData change.
        return history;
    }
   
   /**
    * Column order must match the dim cases in getValue.
    */
   private final String[] names = {"Time","Acceleration","Velocity", "Position"};
}
