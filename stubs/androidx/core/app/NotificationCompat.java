/*
 * Stand-in for androidx.core's NotificationCompat, for its Style: a style is handed the builder
 * it belongs to and applies itself to the platform builder while the notification is built.
 */
package androidx.core.app;

import android.widget.RemoteViews;

public class NotificationCompat {

    public abstract static class Style {
        public p_2 mBuilder;

        public void setBuilder(p_2 builder) {
            if (mBuilder != builder) {
                mBuilder = builder;
                if (builder != null && builder.l != this) {
                    builder.l = this;
                }
            }
        }

        public void apply(NotificationBuilderWithBuilderAccessor builder) {
        }

        public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
            return null;
        }

        public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
            return null;
        }
    }
}
