/*
 * Stand-in for media3's DefaultAnalyticsCollector (renamed app.analytics.EventCollector in this
 * tree): stamps events with the current time, keeps the last time of each event kind and sends
 * each event to its listeners (AnalyticsCallback instances). It knows its player and tracks that
 * player's queue of media periods (queueTracker).
 */
package app.analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import java.util.concurrent.CopyOnWriteArrayList;

import analytics.AnalyticsCallback;
import androidx.appcompat.widget.w_2;
import androidx.media3.exoplayer.ExoPlayer;
import app.drm.DrmListener;
import app.source.MediaPeriodKey;
import mediautil.ListenerEvent;
import source.LoadData;
import source.LoadEventInfo;

public final class EventCollector implements DrmListener {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    public final SparseArray<EventInfo> eventTimes = new SparseArray<>();
    public final w_2 queueTracker = new w_2();
    public ExoPlayer player;

    public EventInfo readingEventTime() {
        return new EventInfo(SystemClock.elapsedRealtime());
    }

    public void send(EventInfo info, int eventType, ListenerEvent event) {
        eventTimes.put(eventType, info);
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }

    /** A load started in the window windowIndex (event 1000). */
    public void onLoadStarted(int windowIndex, MediaPeriodKey periodId, LoadEventInfo loadEventInfo, LoadData mediaLoadData, int retryCount) {
        EventInfo info = readingEventTime();
        send(info, 1000, listener -> ((AnalyticsCallback) listener).onLoadStarted(info, loadEventInfo, mediaLoadData, retryCount));
    }

    /** A DRM session error in the window windowIndex (event 1024). */
    @Override
    public void onDrmError(int windowIndex, MediaPeriodKey periodId, Exception error) {
        EventInfo info = readingEventTime();
        send(info, 1024, listener -> ((AnalyticsCallback) listener).onDrmSessionManagerError(info, error));
    }
}
