/*
 * Stand-in for the support library's PlaybackStateCompat: a playback state as plain fields
 * (a state, b position, c buffered position, d speed, e actions, f error code, g error message,
 * h update time, i custom actions, j active item, k extras); l caches the framework state.
 */
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackStateCompat {
    public static final long ACTION_PAUSE = 2L;
    public static final long ACTION_PLAY = 4L;
    public static final long ACTION_SKIP_TO_PREVIOUS = 16L;
    public static final long ACTION_SKIP_TO_NEXT = 32L;
    public static final long ACTION_SEEK_TO = 256L;
    public static final long ACTION_PLAY_PAUSE = 512L;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    public final int a;
    public final long b;
    public final long c;
    public final float d;
    public final long e;
    public final int f;
    public final CharSequence g;
    public final long h;
    public final List<CustomAction> i;
    public final long j;
    public final Bundle k;
    public PlaybackState l;

    public PlaybackStateCompat(int state, long position, long bufferedPosition, float speed, long actions,
            int errorCode, CharSequence errorMessage, long updateTime, List<CustomAction> customActions,
            long activeItemId, Bundle extras) {
        a = state;
        b = position;
        c = bufferedPosition;
        d = speed;
        e = actions;
        f = errorCode;
        g = errorMessage;
        h = updateTime;
        i = new ArrayList<>(customActions);
        j = activeItemId;
        k = extras;
    }

    /*
     * A custom transport action: a action name, b label, c icon, d extras.
     */
    public static final class CustomAction {
        public final String a;
        public final CharSequence b;
        public final int c;
        public final Bundle d;

        public CustomAction(String action, CharSequence name, int icon, Bundle extras) {
            a = action;
            b = name;
            c = icon;
            d = extras;
        }
    }
}
