/*
 * Stand-in for androidx.core's NotificationBuilderWithBuilderAccessor: gives a style the platform
 * Notification.Builder it works on.
 */
package androidx.core.app;

import android.app.Notification;

public interface NotificationBuilderWithBuilderAccessor {

    Notification.Builder getBuilder();
}
