/*
 * Stand-in for androidx.core's ViewCompat root-insets helper before API 23, as the tree reaches it
 * under this name: j gives the insets of the window the view is attached to, or null.
 */
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

public final class B_2 {
    public static j0_2 j(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : j0_2.c(insets, view);
    }
}
