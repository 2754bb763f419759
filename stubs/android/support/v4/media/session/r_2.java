/*
 * Stand-in for the support library's MediaSessionCompat, under the name the tree uses: a media
 * session made on the framework MediaSession (a holds it); b lists active-state listeners, and
 * b() releases the session. c readies a bundle of extras for reading with this library's classes.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

import java.util.ArrayList;

public final class r_2 {
    public final l_2 a;
    public final ArrayList<Object> b = new ArrayList<>();

    public r_2(Context context) {
        a = new l_2(new MediaSession(context, context.getPackageName()));
    }

    public static Bundle c(Bundle bundle) {
        bundle.setClassLoader(r_2.class.getClassLoader());
        return bundle;
    }

    public void b() {
        a.a.setCallback(null);
        a.a.release();
    }
}
