/*
 * Stand-in for androidx.core's WindowInsetsCompat builder before API 29, as the tree reaches it
 * under this name: replaces the system window insets of a copy of the platform insets.
 */
package androidx.core.view;

import android.view.WindowInsets;

public class Z_2 extends c0_2 {
    private WindowInsets insets;

    public Z_2(j0_2 insets) {
        this.insets = insets.b();
    }

    @Override
    public void d(y.c_2 value) {
        insets = insets.replaceSystemWindowInsets(value.a, value.b, value.c, value.d);
    }

    @Override
    public j0_2 b() {
        return new j0_2(insets);
    }
}
