/*
 * Stand-in for androidx.core's WindowInsetsCompat as the tree reaches it under this name: wraps
 * the platform insets; a reads them, b hands back the platform object, c wraps one.
 */
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

public final class j0_2 {
    public final i0_2 a;

    public j0_2(WindowInsets insets) {
        this.a = new i0_2(insets);
    }

    public WindowInsets b() {
        return a.a;
    }

    public static j0_2 c(WindowInsets insets, View view) {
        return new j0_2(insets);
    }
}
