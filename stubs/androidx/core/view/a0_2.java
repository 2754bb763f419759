/*
 * Stand-in for androidx.core's WindowInsetsCompat builder from API 29, as the tree reaches it
 * under this name: fills a platform WindowInsets.Builder started from the given insets.
 */
package androidx.core.view;

import android.graphics.Insets;
import android.view.WindowInsets;

public class a0_2 extends c0_2 {
    private final WindowInsets.Builder builder;

    public a0_2(j0_2 insets) {
        WindowInsets platform = insets.b();
        this.builder = platform != null ? new WindowInsets.Builder(platform) : new WindowInsets.Builder();
    }

    @Override
    public void d(y.c_2 value) {
        builder.setSystemWindowInsets(Insets.of(value.a, value.b, value.c, value.d));
    }

    @Override
    public j0_2 b() {
        return new j0_2(builder.build());
    }
}
