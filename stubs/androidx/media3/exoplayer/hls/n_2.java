/*
 * Stand-in for media3's HlsMediaPeriod as the tree reaches it under this name: the playlist
 * tracker b, the sample-stream wrappers t of its variants, and r, the count of wrappers still
 * preparing.
 */
package androidx.media3.exoplayer.hls;

import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;

public final class n_2 {
    public final DefaultHlsPlaylistTracker b;
    public t_2[] t;
    public int r;

    public n_2(DefaultHlsPlaylistTracker tracker, t_2[] wrappers) {
        this.b = tracker;
        this.t = wrappers;
        this.r = wrappers.length;
    }
}
