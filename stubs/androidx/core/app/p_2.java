/*
 * Stand-in for androidx.core's NotificationCompat.Builder, under the name the tree uses: the
 * parts of a notification as fields (x carries icon and flags, e title, f text, m sub text,
 * g content intent, t visibility, q category, b actions, l style); a() builds it on channel w.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

public final class p_2 {
    private static final int MAX_TEXT = 5 * 1024;

    public final Context a;
    public final String w;
    public final Notification x = new Notification();
    public final ArrayList<k_2> b = new ArrayList<>();
    public CharSequence e;
    public CharSequence f;
    public CharSequence m;
    public PendingIntent g;
    public int t;
    public String q;
    public NotificationCompat.Style l;

    public p_2(Context context, String channelId) {
        a = context;
        w = channelId;
        x.when = System.currentTimeMillis();
    }

    // Text for a notification field, cut to the length notifications keep.
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > MAX_TEXT ? text.subSequence(0, MAX_TEXT) : text;
    }

    public void c(int flag, boolean on) {
        x.flags = on ? x.flags | flag : x.flags & ~flag;
    }

    public Notification a() {
        return new NotificationCompatBuilder(this).build();
    }
}
