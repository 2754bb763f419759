/*
 * Stand-in for androidx.core's NotificationCompatBuilder: turns a p_2 (NotificationCompat.Builder)
 * into a platform Notification.Builder (b), lets the style apply itself, and builds.
 */
package androidx.core.app;

import android.app.Notification;
import android.graphics.drawable.Icon;

public class NotificationCompatBuilder implements NotificationBuilderWithBuilderAccessor {
    public final p_2 a;
    public final Notification.Builder b;

    public NotificationCompatBuilder(p_2 builder) {
        a = builder;
        Notification n = builder.x;
        b = new Notification.Builder(builder.a, builder.w)
                .setSmallIcon(n.icon)
                .setContentTitle(builder.e)
                .setContentText(builder.f)
                .setSubText(builder.m)
                .setContentIntent(builder.g)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setVisibility(builder.t)
                .setCategory(builder.q);
        for (k_2 action : builder.b) {
            Icon icon = action.a == 0 ? null : Icon.createWithResource(builder.a, action.a);
            b.addAction(new Notification.Action.Builder(icon, action.b, action.c).build());
        }
    }

    @Override
    public Notification.Builder getBuilder() {
        return b;
    }

    /**
     * Only the style's apply runs here; androidx also sets the style's custom content and big
     * content views on the notification.
     */
    public Notification build() {
        if (a.l != null) {
            a.l.apply(this);
        }
        return b.build();
    }
}
