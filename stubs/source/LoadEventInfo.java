/*
 * Stand-in for media3's LoadEventInfo (renamed source.LoadEventInfo in this tree): what a load
 * event reports, either the task and DataSpec of a load that starts or the response headers of one
 * that ended, with the time in ms. id hands out load task ids.
 */
package source;

import datasource.DataSpec;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class LoadEventInfo {
    public static final AtomicLong id = new AtomicLong();

    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final Map responseHeaders;
    public final long timeMs;

    public LoadEventInfo(long loadTaskId, DataSpec dataSpec, long timeMs) {
        this.loadTaskId = loadTaskId;
        this.dataSpec = dataSpec;
        this.responseHeaders = Collections.emptyMap();
        this.timeMs = timeMs;
    }

    public LoadEventInfo(Map responseHeaders, long timeMs) {
        this.loadTaskId = -1;
        this.dataSpec = null;
        this.responseHeaders = responseHeaders;
        this.timeMs = timeMs;
    }
}
