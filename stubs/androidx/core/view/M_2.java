/*
 * Stand-in for androidx.core's ViewCompat as the tree reaches it under this name: a is its map of
 * per-view state; g keeps the attributes a view was inflated with for inspection (API 29 and
 * later); f lets a TextView take a content payload built by d_2, appending the text of each clip
 * item, and returns what was not taken (null when all was).
 */
package androidx.core.view;

import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.WeakHashMap;

public final class M_2 {
    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();

    public static void g(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray values, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, styleable, attrs, values, defStyleAttr, 0);
        }
    }

    public static f_2 f(View view, f_2 payload) {
        if (!(view instanceof TextView) || !(payload.a instanceof d_2)) {
            return payload;
        }
        TextView textView = (TextView) view;
        ClipData clip = ((d_2) payload.a).b;
        for (int i = 0; i < clip.getItemCount(); i++) {
            textView.append(clip.getItemAt(i).coerceToText(view.getContext()));
        }
        return null;
    }
}
