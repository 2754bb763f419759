/*
 * Stand-in for androidx.core's ViewCompat insets helpers as the tree reaches them under this name:
 * b lets the view apply the platform insets and returns what it leaves.
 */
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

public final class z_2 {
    public static WindowInsets b(View view, WindowInsets insets) {
        return view.onApplyWindowInsets(insets);
    }
}
