/*
 * Stand-in for the HLS playlist reference the tree reaches under this name: m is the URL of the
 * media playlist it belongs to.
 */
package androidx.media3.exoplayer.hls;

import android.net.Uri;

public final class l_2 {
    public final Uri m;

    public l_2(Uri playlistUrl) {
        this.m = playlistUrl;
    }
}
