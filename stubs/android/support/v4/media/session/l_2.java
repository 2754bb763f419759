/*
 * Stand-in for the support library's framework-backed session implementation, under the name the
 * tree uses: a is the MediaSession, c its token, f and g the last playback state and metadata,
 * e the registered controller callbacks (guarded by d); e(callback, handler) sets the callback.
 */
package android.support.v4.media.session;

import android.media.session.MediaSession;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.support.v4.media.MediaMetadataCompat;

public final class l_2 {
    public final MediaSession a;
    public final MediaSessionCompat$Token c;
    public final Object d = new Object();
    public final RemoteCallbackList<b_2> e = new RemoteCallbackList<>();
    public PlaybackStateCompat f;
    public MediaMetadataCompat g;

    public l_2(MediaSession session) {
        a = session;
        c = new MediaSessionCompat$Token(session.getSessionToken());
    }

    public void e(j_2 callback, Handler handler) {
        a.setCallback(callback == null ? null : callback.a, handler);
    }
}
