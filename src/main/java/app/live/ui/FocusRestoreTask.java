/*
 * Deferred focus cleanup for EngineConfigDialog, with the behavior chosen by which constructor
 * built it. Type 0 resets the clicked view, refreshes the selection and focuses the view matching
 * focusId. Type 1 resets the view only for focusId 1 or 3, then calls onFocusDismissed.
 */
package app.live.ui;

import android.view.View;

public final class FocusRestoreTask implements Runnable {
    public final int type;
    public final EngineConfigDialog owner;
    public final int focusId;
    public final View view;

    /**
     * The (dialog, int, View) order builds type 1 and the (dialog, View, int) order builds type 0,
     * so argument order alone picks the behavior.
     */
    public FocusRestoreTask(EngineConfigDialog dialog, int focusId, View view) {
        this.type = 1;
        this.owner = dialog;
        this.focusId = focusId;
        this.view = view;
    }

    public FocusRestoreTask(EngineConfigDialog owner, View view, int focusId) {
        this.type = 0;
        this.owner = owner;
        this.view = view;
        this.focusId = focusId;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                EngineConfigDialog dialog = owner;
                View view = this.view;
                dialog.getClass();
                view.setPressed(false);
                // Focus is dropped only in touch mode, where it would otherwise stay on the
                // pressed view.
                if (view.isInTouchMode()) {
                    view.clearFocus();
                }
                dialog.refreshSelection();
                // Example: focusId 2 focuses viewB, while 0 or any id above 3 focuses defaultView;
                // a null target is skipped.
                switch (focusId) {
                    case 1:
                        view = dialog.viewA;
                        break;
                    case 2:
                        view = dialog.viewB;
                        break;
                    case 3:
                        view = dialog.viewC;
                        break;
                    default:
                        view = dialog.defaultView;
                        break;
                }
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
            default: {
                EngineConfigDialog dialog = owner;
                dialog.getClass();
                int focusedChildIndex = focusId;
                if (focusedChildIndex == 1 || focusedChildIndex == 3) {
                    View view = this.view;
                    view.setPressed(false);
                    if (view.isInTouchMode()) {
                        view.clearFocus();
                    }
                }
                dialog.onFocusDismissed();
                return;
            }
        }
    }
}
