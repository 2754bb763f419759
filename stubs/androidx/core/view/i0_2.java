/*
 * Stand-in for the reader behind androidx.core's WindowInsetsCompat as the tree reaches it under
 * this name: g gives the system window insets of the platform insets in a.
 */
package androidx.core.view;

import android.view.WindowInsets;

public final class i0_2 {
    public final WindowInsets a;

    public i0_2(WindowInsets a) {
        this.a = a;
    }

    public y.c_2 g() {
        return y.c_2.a(a.getSystemWindowInsetLeft(), a.getSystemWindowInsetTop(),
                a.getSystemWindowInsetRight(), a.getSystemWindowInsetBottom());
    }
}
