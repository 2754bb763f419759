/*
 * Stand-in for media3's RTP data loadable as the tree reaches it under this name: the load of one
 * RTSP track, whose URI is b.b.
 */
package q0;

import android.net.Uri;

public final class d_2 implements x0.k_2 {
    public final Track b;

    public d_2(Uri uri) {
        this.b = new Track(uri);
    }

    public static final class Track {
        public final Uri b;

        Track(Uri b) {
            this.b = b;
        }
    }
}
