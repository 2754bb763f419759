/*
 * Stand-in for appcompat's tint description as the tree reaches it under this name: a tint list
 * (c, present when b) and a tint mode (d, present when a).
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class Z0_2 {
    public boolean a;
    public boolean b;
    public ColorStateList c;
    public PorterDuff.Mode d;

    public Z0_2(int unused) {
    }
}
