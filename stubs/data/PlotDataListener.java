/*
 * Stand-in for the plot library's data listener (no registry serves that library).
 */
package data;

public interface PlotDataListener {

    void dataChanged();
}
