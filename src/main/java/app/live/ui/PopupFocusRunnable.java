/*
 * Deferred focus work for LiveActionTarget. Kind 0 gives focus back to the root view, but only while
 * the popup is still showing. Any other kind applies the pending selection held in retryCount,
 * then sets it to -1 so the selection is applied at most once.
 */
package app.live.ui;

import android.widget.PopupWindow;

public final class PopupFocusRunnable implements Runnable {
    public final int kind;
    public final LiveActionTarget owner;

    public PopupFocusRunnable(LiveActionTarget liveKeyHandler, int i) {
        this.kind = i;
        this.owner = liveKeyHandler;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LiveActionTarget host2 = this.owner;
                PopupWindow popupWindow = host2.popupWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    host2.rootView.requestFocus();
                    return;
                }
                return;
            default:
                LiveActionTarget liveKeyHandler = this.owner;
                int i = liveKeyHandler.retryCount;
                if (i >= 0) {
                    liveKeyHandler.applySelection(i);
                    liveKeyHandler.retryCount = -1;
                    return;
                }
                return;
        }
    }
}
