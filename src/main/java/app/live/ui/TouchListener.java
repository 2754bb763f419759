/*
 * Touch handler for option and tab views that do not take focus in touch mode: a press, release
 * or cancel restyles the target after the touch has been handled, as its focus listener does.
 * Kind 0 is an EpgEditDialog, 2 a LiveAddressDialog and 3 an AddressEditDialog. The event is
 * never consumed, so the view's own click handling still runs.
 */
package app.live.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public TouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            v.post(() -> {
                switch (kind) {
                    case 0 -> ((EpgEditDialog) target).updateStorageButtons();
                    case 2 -> ((LiveAddressDialog) target).updateTabs();
                    default -> ((AddressEditDialog) target).refreshTabs();
                }
            });
        }
        return false;
    }
}
