/*
 * API 34 step of the media notification style: sets the remote-playback chip (device name, icon,
 * tap intent) on the style when showRemotePlaybackInfo is true, and returns the style.
 */
package app.media2;

import android.app.Notification;
import android.app.PendingIntent;

public final class StyleCompat {

    public static Notification.MediaStyle wrap(Notification.MediaStyle style, CharSequence deviceName, int iconResource, PendingIntent chipIntent, Boolean showRemotePlaybackInfo) {
        if (Boolean.TRUE.equals(showRemotePlaybackInfo)) {
            style.setRemotePlaybackInfo(deviceName, iconResource, chipIntent);
        }
        return style;
    }
}
