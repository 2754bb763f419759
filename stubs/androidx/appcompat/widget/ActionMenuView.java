/*
 * Stand-in for appcompat's ActionMenuView, the row of action items of a Toolbar: its presenter
 * (t), the menu callback (u) and the item-click listener (B).
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import menuview.MenuProvider;

public class ActionMenuView extends LinearLayout {
    public m_2 t;
    public MenuProvider u;
    public q_2 B;

    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
