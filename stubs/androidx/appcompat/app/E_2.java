/*
 * Stand-in for appcompat's delegate implementation as the tree reaches it under this name: a
 * delegate, the context it is bound to (k), its window (l), its sub-decor (C) with the bar view
 * (v) and status guard (L), the rects reused for insets (m0, n0), its open panels (V) and its
 * flags: P whether menus may open, a0 whether it is destroyed, R_3 whether the guard leaves the
 * top inset to the content. p tells the window callback that a panel's menu closed; r closes a
 * panel, telling the callback when asked.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class E_2 extends s_2 {
    public Context k;
    public Window l;
    public ViewGroup C;
    public View v;
    public View L;
    public Rect m0;
    public Rect n0;
    public D_2[] V;
    public boolean P;
    public boolean a0;
    public boolean R_3;

    public void p(int featureId, D_2 panel, Menu menu) {
        Window.Callback callback = l.getCallback();
        if (callback != null && !a0) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    public void r(D_2 panel, boolean doCallback) {
        if (doCallback) {
            p(panel.a, panel, panel.h);
        }
    }
}
