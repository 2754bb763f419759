/*
 * Stand-in for appcompat's drawable tinting as the tree reaches it under this name: d colours a
 * drawable with the tint list's colour for the given state, in the tint mode (SRC_IN when none is
 * set), or clears its colour filter when the description holds no tint list.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class x_2 {
    public static void d(Drawable drawable, Z0_2 tint, int[] state) {
        ColorStateList list = tint.b ? tint.c : null;
        if (list == null) {
            drawable.clearColorFilter();
            return;
        }
        PorterDuff.Mode mode = tint.a && tint.d != null ? tint.d : PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(new PorterDuffColorFilter(list.getColorForState(state, 0), mode));
    }
}
