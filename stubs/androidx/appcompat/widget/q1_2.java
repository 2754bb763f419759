/*
 * Stand-in for appcompat's ViewUtils fit step from API 29, as the tree reaches it under this name:
 * a lets the view take its share of the insets in inout, leaves the result in inout and puts the
 * part the view keeps in outLocal.
 */
package androidx.appcompat.widget;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

public final class q1_2 {
    public static void a(View view, Rect inout, Rect outLocal) {
        WindowInsets insets = new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(inout.left, inout.top, inout.right, inout.bottom))
                .build();
        WindowInsets result = view.computeSystemWindowInsets(insets, outLocal);
        inout.set(result.getSystemWindowInsetLeft(), result.getSystemWindowInsetTop(),
                result.getSystemWindowInsetRight(), result.getSystemWindowInsetBottom());
    }
}
