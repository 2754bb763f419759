/*
 * Stand-in for leanback's SearchBar: a bar around a search text field (b); j records that the
 * field has been asked to take focus.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SearchBar extends LinearLayout {
    public final SearchEditText b;
    public boolean j;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        b = new SearchEditText(context, null);
        addView(b);
    }
}
