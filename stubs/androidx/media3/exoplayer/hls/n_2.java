/*
 * Stand-in for media3's HlsMediaPeriod as the tree reaches it under this name: the playlist
 * tracker b, the sample-stream wrappers t of its variants, r, the count of wrappers still
 * preparing, s, the tracks of all variants once they are, and q, the callback told when the
 * period is prepared or wants to load more.
 */
package androidx.media3.exoplayer.hls;

import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;

import app.media.source.MediaPeriodCallback;
import app.media.source.SequenceLoader;

public final class n_2 implements SequenceLoader {
    public final DefaultHlsPlaylistTracker b;
    public t_2[] t;
    public int r;
    public app.task.Stream s;
    public Callback q;

    public n_2(DefaultHlsPlaylistTracker tracker, t_2[] wrappers) {
        this.b = tracker;
        this.t = wrappers;
        this.r = wrappers.length;
    }

    public interface Callback extends MediaPeriodCallback {
        void onPrepared(n_2 period);
    }
}
