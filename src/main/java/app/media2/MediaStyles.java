/*
 * Platform media-style steps used by MediaNotificationStyle: create a Notification.MediaStyle,
 * configure it with the compact-view action indices and the session token, and attach it to the
 * platform notification builder.
 */
package app.media2;

import android.app.Notification;
import android.support.v4.media.session.MediaSessionCompat$Token;

public final class MediaStyles {

    public static Notification.MediaStyle create() {
        return new Notification.MediaStyle();
    }

    /** A null index array or token leaves that part of the style unset. */
    public static Notification.MediaStyle configure(Notification.MediaStyle style, int[] compactViewIndices, MediaSessionCompat$Token token) {
        if (compactViewIndices != null) {
            style.setShowActionsInCompactView(compactViewIndices);
        }
        if (token != null) {
            style.setMediaSession(token.getToken());
        }
        return style;
    }

    public static void attach(Notification.Builder builder, Notification.MediaStyle style) {
        builder.setStyle(style);
    }
}
