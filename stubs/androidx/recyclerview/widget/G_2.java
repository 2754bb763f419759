/*
 * Stand-in for androidx.recyclerview's item decoration, under the name the tree uses: b gives the
 * space to leave around an item view (left, top, right, bottom in outRect).
 */
package androidx.recyclerview.widget;

import android.graphics.Rect;
import android.view.View;

public abstract class G_2 {

    public void b(Rect outRect, View view, RecyclerView parent) {
        outRect.set(0, 0, 0, 0);
    }
}
