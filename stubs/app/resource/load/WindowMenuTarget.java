/*
 * Stand-in for a media3 value that this tree keeps under one name (app.resource.load.
 * WindowMenuTarget) for three uses: an RTSP response (number = status, headers, payload = body),
 * the RTSP message sender (number = next CSeq, headers = the last request's lines, payload = the
 * owning RtspSession) and a media-source event dispatcher (windowIndex, periodId).
 */
package app.resource.load;

import app.rtsp.RtspSession;

import java.util.List;

public final class WindowMenuTarget {
    public int number;
    public Object headers;
    public final Object payload;
    public final int windowIndex;
    public final Object periodId;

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
}
