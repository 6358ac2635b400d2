package org.galvirio.ccs.subsystems.shutter.gui;

import data.DiscretePlotData;
import data.MetaData;
import data.MutablePlotData;
import data.PlotDataListener;
import data.SuggestedRange;

import java.util.ArrayList;
import java.util.List;

import org.freehep.util.Value;

import util.ListenerList;

/**
 * Plot data built from measured samples whose times are in microseconds. Column 0 is always time in
 * seconds from the command's origin, so measured data line up with the predicted curves, which
 * also start at 0. Subclasses only say how one sample becomes a row.
 */
abstract class TimedPlotData<T> implements DiscretePlotData, MutablePlotData {

    private final List<double[]> rows = new ArrayList<>();
    private final ListenerList<PlotDataListener> listeners = new ListenerList<>();
    private final String title;
    private final String[] names;

    /**
     * @param names column names; the first is the time column.
     */
    TimedPlotData(String title, String... names) {
        this.title = title;
        this.names = names;
    }

    /**
     * Notifies listeners after clearing so a plot redraws empty before a new command's data
     * arrives.
     */
    public void reset() {
        synchronized (rows) {
            rows.clear();
        }
        firePlotDataChanged();
    }

    /**
     * Appends one row per sample. Listeners are told once per batch, after the lock is released.
     *
     * @param t0 the command's start time in microseconds; it becomes time 0.
     */
    public void addData(List<T> data, long t0) {
        synchronized (rows) {
            for (T element : data) {
                rows.add(toRow(element, t0));
            }
        }
        firePlotDataChanged();
    }

    /**
     * @return one value per column, in the order of the names given to the constructor.
     */
    protected abstract double[] toRow(T element, long t0);

    /**
     * 2,500,000 microseconds after t0 becomes 2.5.
     */
    protected static double secondsSince(long time, long t0) {
        return 1e-6 * (time - t0);
    }

    @Override
    public int getNPoints() {
        return rows.size();
    }

    @Override
    public int getNDimensions() {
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

    /**
     * Any dim outside the columns leaves value untouched.
     */
    @Override
    public void getValue(Value value, int dim, int index) {
        double[] row = rows.get(index);
        if (dim >= 0 && dim < row.length) {
            value.set(row[dim]);
        }
    }

    @Override
    public MetaData getMetaData() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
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
        for (PlotDataListener l : listeners.getListeners()) {
            l.dataChanged();
        }
    }

    /**
     * The backing list serves as the lock; writers here hold it too.
     */
    @Override
    public Object lock() {
        return rows;
    }
}
