/*
 * Stand-in for androidx.core's NotificationCompat.Action, under the name the tree uses: a
 * notification button with icon resource a, title b and intent c.
 */
package androidx.core.app;

import android.app.PendingIntent;

public final class k_2 {
    public final int a;
    public final CharSequence b;
    public final PendingIntent c;

    public k_2(int icon, CharSequence title, PendingIntent intent) {
        a = icon;
        b = title;
        c = intent;
    }
}
