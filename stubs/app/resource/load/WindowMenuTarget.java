/*
 * Stand-in for a media3 value that this tree keeps under one name (app.resource.load.
 * WindowMenuTarget) for three uses: an RTSP response (number = status, headers, payload = body),
 * the RTSP message sender (number = next CSeq, headers = the last request's lines, payload = the
 * owning RtspSession) and a media-source event dispatcher (windowIndex, periodId), which hands
 * load events to its listeners.
 */
package app.resource.load;

import app.rtsp.RtspSession;
import app.source.MediaPeriodKey;

import source.LoadData;
import source.LoadEventInfo;
import source.SourceEventListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WindowMenuTarget {
    public int number;
    public Object headers;
    public final Object payload;
    public final int windowIndex;
    public final Object periodId;
    public final CopyOnWriteArrayList<SourceEventListener> listeners = new CopyOnWriteArrayList<>();

    public WindowMenuTarget(int number, Object headers, Object payload) {
        this.number = number;
        this.headers = headers;
        this.payload = payload;
        this.windowIndex = -1;
        this.periodId = null;
    }

    public WindowMenuTarget(int windowIndex, Object periodId) {
        this.windowIndex = windowIndex;
        this.periodId = periodId;
        this.payload = null;
    }

    /** Sender use: sends the last request's lines again, unchanged. */
    public void retryLastRequest() {
        if (headers != null) {
            ((RtspSession) payload).messageChannel.send((List<String>) headers);
        }
    }

    /** Dispatcher use: a load starts, retryCount being the number of failed tries before it. */
    public void loadStartedWithRetry(LoadEventInfo info, int dataType, int trackType, Object format, int selectionReason, Object selectionData, long mediaStartTimeUs, long mediaEndTimeUs, int retryCount) {
        LoadData data = new LoadData(dataType, trackType, format, selectionReason, selectionData, mediaStartTimeUs, mediaEndTimeUs);
        for (SourceEventListener listener : listeners) {
            listener.onLoadStarted(windowIndex, (MediaPeriodKey) periodId, info, data);
        }
    }

    public void loadCompletedEvent(LoadEventInfo info, int dataType, int trackType, Object format, int selectionReason, Object selectionData, long mediaStartTimeUs, long mediaEndTimeUs) {
        LoadData data = new LoadData(dataType, trackType, format, selectionReason, selectionData, mediaStartTimeUs, mediaEndTimeUs);
        for (SourceEventListener listener : listeners) {
            listener.onLoadCompleted(windowIndex, (MediaPeriodKey) periodId, info, data);
        }
    }

    public void loadErrorEvent(LoadEventInfo info, int dataType, IOException error, boolean wasCanceled) {
        LoadData data = new LoadData(dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L);
        for (SourceEventListener listener : listeners) {
            listener.onLoadError(windowIndex, (MediaPeriodKey) periodId, info, data, error, wasCanceled);
        }
    }
}
