// Stand-in for Fabric API's Event: listeners in the order they were registered.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners at this moment: one added while the event runs is called from its next run on. */
    public List<T> listeners() {
        return List.copyOf(listeners);
    }
}
