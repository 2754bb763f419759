/*
 * Stand-in for media3's DefaultDrmSessionManager (renamed app.drm.SessionManager in this tree).
 * There is no DRM engine here: every acquired session is in the error state with the reason.
 */
package app.drm;

import android.os.Looper;

import java.util.ArrayList;

public final class SessionManager {
    public static final int STATE_ERROR = 1;

    /** An acquired session: the format it was asked for and its state. */
    public static final class Session {
        public final Object format;
        public final int state = STATE_ERROR;
        public final Exception error = new UnsupportedOperationException("DRM is not supported");

        Session(Object format) {
            this.format = format;
        }
    }

    public int prepareCount;
    public Looper playbackLooper;
    public final ArrayList<SessionReference> references = new ArrayList<>();

    public Object acquireSession(Looper looper, Object eventDispatcher, Object format, boolean placeholder) {
        return new Session(format);
    }
}
