/*
 * Stand-in for media3's DefaultAnalyticsCollector (renamed app.analytics.EventCollector in this
 * tree): stamps events with the current time, keeps the last time of each event kind and sends
 * each event to its listeners (AnalyticsCallback instances).
 */
package app.analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

import mediautil.ListenerEvent;

public final class EventCollector {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    public final SparseArray<EventInfo> eventTimes = new SparseArray<>();

    public EventInfo readingEventTime() {
        return new EventInfo(SystemClock.elapsedRealtime());
    }

    public void send(EventInfo info, int eventType, ListenerEvent event) {
        eventTimes.put(eventType, info);
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }
}
