/*
 * Follow-up on a dialog's text after it changed: kind 1 scrolls LogDialog's log to its end.
 */
package app.live.ui;

import android.view.View;

public final class TextRunnable implements Runnable {
    public final Object dialog;
    public final int kind;

    public TextRunnable(Object dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((LogDialog) dialog).scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
