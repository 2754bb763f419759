/*
 * Stand-in for androidx.core's ContextCompat.getDrawable (renamed compat.DrawableLoader in this
 * tree): loads a drawable resource with the context's theme.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
