/*
 * Stand-in for the plot library's changing-data interface (no registry serves that library).
 */
package data;

/**
 * Plot data that change: listeners hear of each change, and readers hold lock() while they read.
 */
public interface MutablePlotData {

    void addPlotDataListener(PlotDataListener listener);

    void removePlotDataListener(PlotDataListener listener);

    Object lock();
}
