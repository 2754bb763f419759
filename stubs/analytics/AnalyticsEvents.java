/*
 * Stand-in for media3's AnalyticsListener.Events (renamed analytics.AnalyticsEvents in this tree):
 * the event flags raised in one round and the time of the last event of each kind.
 */
package analytics;

import android.util.SparseArray;

import app.analytics.EventInfo;
import media.Flags;

public final class AnalyticsEvents {
    public final Flags flags;
    public final SparseArray<EventInfo> eventTimes;

    public AnalyticsEvents(Flags flags, SparseArray<EventInfo> eventTimes) {
        this.flags = flags;
        this.eventTimes = eventTimes;
    }

    public boolean contains(int event) {
        return flags.contains(event);
    }

    public EventInfo getEventTime(int event) {
        return eventTimes.get(event);
    }
}
