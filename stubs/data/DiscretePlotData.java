/*
 * Stand-in for the plot library's data interface (no registry serves that library): the members
 * the shutter GUI's plot data implement.
 */
package data;

import org.freehep.util.Value;

/**
 * A table of points: getNPoints rows of getNDimensions named columns.
 */
public interface DiscretePlotData {

    int getNPoints();

    int getNDimensions();

    String names(int index);

    Class types(int index);

    void getValue(Value value, int dim, int index);

    MetaData getMetaData();

    String getTitle();

    SuggestedRange getSuggestedRange();
}
