/*
 * Notification style that installs a platform media style on the builder, carrying the indices of
 * the actions shown in compact view and the media session token. Both content-view hooks return
 * null, so the style supplies no custom views of its own.
 */
package app.media2;

import android.app.Notification;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompatBuilder;

public final class MediaNotificationStyle extends NotificationCompat.Style {

    /**
     * Indices of the actions shown in the compact notification; they are passed unchanged to
     * MediaStyles.configure.
     */
    public int[] compactViewIndices;
    public MediaSessionCompat$Token mediaSessionToken;

    @Override
    public final void apply(final NotificationBuilderWithBuilderAccessor builder) {
        // On API level 34 and above, the platform style first goes through StyleCompat.wrap with
        // null and default arguments before it is configured; below that level it is configured
        // directly. Both branches attach the result to the builder's field b.
        if (Build.VERSION.SDK_INT >= 34) {
            // The cast assumes the accessor is a NotificationCompatBuilder; any other
            // implementation throws ClassCastException.
            final NotificationCompatBuilder compatBuilder = (NotificationCompatBuilder) builder;
            final Notification.MediaStyle notifStyle =
                    MediaStyles.create();
            MediaStyles.attach(compatBuilder.b, MediaStyles.configure(
                    StyleCompat.wrap(
                            notifStyle, null, 0, null, Boolean.FALSE),
                    compactViewIndices, mediaSessionToken));
        } else {
            final NotificationCompatBuilder compatBuilder = (NotificationCompatBuilder) builder;
            final Notification.MediaStyle notifStyle =
                    MediaStyles.create();
            MediaStyles.attach(compatBuilder.b, MediaStyles.configure(
                    notifStyle,
                    compactViewIndices, mediaSessionToken));
        }
    }

    @Override
    public final RemoteViews makeBigContentView(final NotificationBuilderWithBuilderAccessor unused) {
        return null;
    }

    @Override
    public final RemoteViews makeContentView(final NotificationBuilderWithBuilderAccessor unused) {
        return null;
    }
}
