/*
 * Starts a service in the foreground as a media-playback service (API 29 and later), with the
 * id under which LiveBackgroundPlayService posts its playback notification.
 */
package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundCompat {
    public static final int MEDIA_NOTIFICATION_ID = 7042353;

    public static void startMediaForeground(Service service, Notification notification) {
        service.startForeground(MEDIA_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
