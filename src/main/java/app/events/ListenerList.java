/*
 * Holds event listeners in a copy-on-write list, so an iterator works on a snapshot and is not
 * disturbed by concurrent changes. It reports its size and iterates, and it refuses Java
 * serialization in both directions even though it implements Serializable.
 */
package app.events;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerList implements Serializable, Iterable<EventListener> {

    private static final long serialVersionUID = -1934227607974228213L;

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Java serialization calls this hook, so throwing here makes every attempt to deserialize the
     * list fail.
     */
    private void readObject(final ObjectInputStream unused) {
        throw new UnsupportedOperationException("Serialization is not supported");
    }

    private void writeObject(final ObjectOutputStream unused) {
        throw new UnsupportedOperationException("Serialization is not supported");
    }

    public final int size() {
        return listeners.size();
    }

    @Override
    public final Iterator<EventListener> iterator() {
        return listeners.iterator();
    }

}
