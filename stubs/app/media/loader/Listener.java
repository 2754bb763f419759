/*
 * Stand-in for an event bus's subscription as the tree reaches it under this name: the handler it
 * was made for (entry.source), the subscribers that handler is called on, held weakly, the
 * Notifier that delivers an event to them (invoker), and a random key that orders subscriptions
 * of equal priority.
 */
package app.media.loader;

import app.weakcache.WeakValueSet;

import java.util.HashMap;
import java.util.UUID;

public final class Listener {
    public final Entry entry;
    public final Object invoker;
    public final WeakValueSet subscribers = new WeakValueSet(new HashMap());
    public final UUID key = UUID.randomUUID();

    public Listener(Object source, Object invoker) {
        this.entry = new Entry(source);
        this.invoker = invoker;
    }

    public static final class Entry {
        public final Object source;

        public Entry(Object source) {
            this.source = source;
        }
    }
}
