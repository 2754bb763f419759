/*
 * Moves focus onto the stored LinearLayout when posted: type 0 requests focus directly, while any
 * other type first checks the layout is not null.
 */
package app.live.ui;

import android.view.View;
import android.widget.LinearLayout;

public final class FocusRequestRunnable2 implements Runnable {
    public final int type;
    public final LinearLayout layout;

    public FocusRequestRunnable2(LinearLayout linearLayout, int i) {
        this.type = i;
        this.layout = linearLayout;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.layout.requestFocus();
                return;
            default:
                View view = this.layout;
                if (view != null) {
                    view.requestFocus();
                    return;
                }
                return;
        }
    }
}
