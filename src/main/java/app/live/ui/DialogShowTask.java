/*
 * Deferred work of the source-address dialog. Kind 0 is the empty list's action and opens the
 * editor for a new entry; kind 1 runs once the dialog is on screen and restyles the tabs, so the
 * focused one is drawn with the focus it has after layout.
 */
package app.live.ui;

public final class DialogShowTask implements Runnable {
    public final LiveAddressDialog dialog;
    public final int kind;

    public DialogShowTask(LiveAddressDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            dialog.showEditor(null);
        } else {
            dialog.updateTabs();
        }
    }
}
