/*
 * Stand-in for media3's RTSP media period as the tree reaches it under this name: its handler (b),
 * client state (d.p), loader wrappers (e), the session (k) and playback (l) failures, whether it
 * streams over TCP (v), whether RTP loads report errors (s) and the count of port-bind retries
 * (u). o gives the buffered position; x switches the period to RTP over TCP.
 */
package q0;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;

public final class q_2 {
    public final Handler b = new Handler(Looper.getMainLooper());
    public final Client d = new Client();
    public final ArrayList e = new ArrayList();
    public IOException k;
    public a0.a_2 l;
    public boolean s;
    public int u;
    public boolean v;
    public long bufferedPositionUs;

    public long o() {
        return bufferedPositionUs;
    }

    public static void x(q_2 source) {
        source.v = true;
        source.k = null;
        source.l = null;
        for (Object wrapper : source.e) {
            ((p_2) wrapper).b();
        }
        source.e.clear();
    }

    public static final class Client {
        public int p;
    }
}
