/*
 * Stand-in for leanback's VerticalGridView: a grid view whose items run top to bottom.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VerticalGridView extends h_2 {
    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
