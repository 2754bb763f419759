/*
 * Pairs a ListenerList with the Source that every event names as its origin, and builds
 * ProtocolCommandEvent objects for sent commands and received replies. It implements Serializable,
 * but the private readObject and writeObject hooks throw in both directions.
 */
package app.net.client;

import app.events.ListenerList;
import app.source.Source;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;

public final class EventDispatcher implements Serializable {
    private static final long serialVersionUID = -8017692739988399978L;
    private final ListenerList listeners = new ListenerList();
    private final Object source;

    public EventDispatcher(Source source) {
        this.source = source;
    }

    private void readObject(ObjectInputStream objectInputStream) {
        throw new UnsupportedOperationException("Serialization is not supported");
    }

    private void writeObject(ObjectOutputStream objectOutputStream) {
        throw new UnsupportedOperationException("Serialization is not supported");
    }

    /**
     * Uses the command constructor of ProtocolCommandEvent, so the event has isCommand true. The
     * method returns at once when the list is empty.
     */
    public final void fireCommandSent(String command, String message) {
        new ProtocolCommandEvent(command, message, this.source);
        Iterator it = this.listeners.iterator();
        if (!it.hasNext()) {
            return;
        }
        ((EventListener) it.next()).getClass();
        throw new ClassCastException();
    }

    public final void fireReply(int replyCode, String message) {
        // Uses the reply constructor, passing the source first and the code last.
        new ProtocolCommandEvent(this.source, message, replyCode);
        Iterator it = this.listeners.iterator();
        if (!it.hasNext()) {
            return;
        }
        ((EventListener) it.next()).getClass();
        throw new ClassCastException();
    }

    public final int listenerCount() {
        // Counts whatever ListenerList reports, independent of either fire method.
        return this.listeners.size();
    }
}
