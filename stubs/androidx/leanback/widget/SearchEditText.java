/*
 * Stand-in for leanback's SearchEditText: the text field of a SearchBar, with the listener told
 * when its keyboard is dismissed (h).
 */
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SearchEditText extends EditText {
    public N_2 h;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
