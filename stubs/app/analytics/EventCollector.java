/*
 * Stand-in for media3's DefaultAnalyticsCollector (renamed app.analytics.EventCollector in this
 * tree): stamps events with the current time and sends them to its listeners.
 */
package app.analytics;

import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventCollector {

    public interface Listener {
        void onEvent(EventInfo info, int eventType, String detail);
    }

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventInfo readingEventTime() {
        return new EventInfo(SystemClock.elapsedRealtime());
    }

    public void send(EventInfo info, int eventType, EventTask task) {
        for (Listener listener : listeners) {
            task.deliver(listener, eventType);
        }
    }
}
