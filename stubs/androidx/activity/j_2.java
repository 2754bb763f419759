/*
 * Stand-in for androidx.activity's back-press step as the tree reaches it under this name: f runs
 * the activity's own back handling.
 */
package androidx.activity;

import android.app.Activity;

public final class j_2 {
    public static void f(Activity activity) {
        activity.onBackPressed();
    }
}
