/*
 * Stand-in for media3's PlaybackInfo as the tree reaches it under this name: the timeline a, the
 * playing period b, the requested content position d and the playback position s (microseconds).
 */
package androidx.media3.exoplayer;

import app.media2.Timeline;
import app.source.MediaPeriodKey;

public final class f0_2 {
    public final Timeline a;
    public final MediaPeriodKey b;
    public final long d;
    public final long s;

    public f0_2(Timeline timeline, MediaPeriodKey periodId, long requestedContentPositionUs, long positionUs) {
        this.a = timeline;
        this.b = periodId;
        this.d = requestedContentPositionUs;
        this.s = positionUs;
    }
}
