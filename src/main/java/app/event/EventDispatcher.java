/*
 * Sends one event to every listener in a sorted set whose weak subscriber set is not empty,
 * through the listener's Notifier. After every listener has been handled, and unless mutableRefs
 * is set, it posts one wrapped copy of the event on the bus.
 */
package app.event;

import app.js.bridge.BusHolder;
import app.media.loader.Listener;
import app.notify.Notifier;
import app.weakcache.WeakValueSet;
import app.wrapper.SimpleEvent;
import app.wrapper.ValueEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.TreeSet;

public final class EventDispatcher
{
    public final BusHolder holder;
    public final TreeSet liveListeners;
    public final Object event;
    /**
     * Read once, after the delivery loop. It is volatile, so a write from another thread before
     * that read is seen.
     */
    public volatile boolean mutableRefs = false;

    public EventDispatcher(BusHolder bus, TreeSet liveListeners, Object event) {
        this.holder = bus;
        this.liveListeners = liveListeners;
        this.event = event;
    }

    public final void dispatch() {
        Iterator<Listener> iter = liveListeners.iterator();
        while (iter.hasNext()) {
            Listener listener = iter.next();
            Object event = this.event;
            WeakValueSet refs = listener.subscribers;
            if (!refs.isEmpty()) {
                ((Notifier) listener.invoker).deliver(this, event, refs);
            }
        }

        // Any other event is reposted as a ValueEvent and a ValueEvent as a SimpleEvent, while a
        // SimpleEvent returns without a post. A chain of redispatches therefore ends after at most
        // two reposts.
        if (!mutableRefs) {
            if (ValueEvent.class.equals(event.getClass())
                    || SimpleEvent.class.equals(event.getClass())) {
                if (SimpleEvent.class.equals(event.getClass())) {
                    return;
                }
                ((EventBus) holder.bus).post(new SimpleEvent(event));
            } else {
                ((EventBus) holder.bus).post(new ValueEvent(event));
            }
        }
    }
}
