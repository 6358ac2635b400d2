/*
 * Stand-in for the plot library's listener list (no registry serves that library).
 */
package util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners may be added or removed while others are being told of a change.
 */
public class ListenerList<T> {

    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        listeners.add(listener);
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    public List<T> getListeners() {
        return listeners;
    }
}
