/*
 * Runnable bound to a LiveAddressDialog. Mode 0 dismisses it. The default mode scrolls its
 * list to the current item and posts mode 1 on tabOther. Mode 1, if the dialog is still showing,
 * focuses tabOther and updates the tabs.
 */
package app.live.ui;

import android.view.View;

public final class ViewRunnable implements Runnable {

    public final int mode;
    public final LiveAddressDialog dialog;

    public ViewRunnable(final LiveAddressDialog dialog, final int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                final LiveAddressDialog dialog = this.dialog;
                // The dialog may have closed before the posted step ran; in that case the focus
                // step is skipped.
                if (!dialog.isShowing()) return;

                View view = dialog.tabOther;
                if (view != null) {
                    view.requestFocus();
                    dialog.updateTabs();
                }
                return;
            default:
                final LiveAddressDialog dialog2 = this.dialog;
                InputWatchers.scrollToCurrentItem(dialog2.recyclerView, dialog2.items);
                View view2 = dialog2.tabOther;
                if (view2 != null) {
                    view2.post(new ViewRunnable(dialog2, 1));
                }
                return;
        }
    }
}
