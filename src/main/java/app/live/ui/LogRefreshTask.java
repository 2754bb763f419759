/*
 * Runs one of four update steps on a LiveSourceDialog, chosen by kind.
 */
package app.live.ui;

import app.runtime.AppConfig;

public final class LogRefreshTask implements Runnable {
    public final int kind;
    public final LiveSourceDialog dialog;

    public LogRefreshTask(LiveSourceDialog liveSourceDialog, int i) {
        this.kind = i;
        this.dialog = liveSourceDialog;
    }

    @Override
    public final void run() {
        // Kinds 0 and 2 reload the source list from the saved addresses, and only kind 0
        // then scrolls to the current address; kind 1 just dismisses the dialog.
        switch (this.kind) {
            case 0:
                LiveSourceDialog sourceDialog = this.dialog;
                sourceDialog.getClass();
                sourceDialog.sourceAdapter.setItems(AppConfig.getAddressList());
                sourceDialog.scrollToCurrentAddress();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                LiveSourceDialog sourceDialog2 = this.dialog;
                sourceDialog2.getClass();
                sourceDialog2.sourceAdapter.setItems(AppConfig.getAddressList());
                return;
            default:
                // Any other kind clears both inputs unless the activity's sourceMode is 5, then
                // scrolls to the current address and adjusts the dialog.
                LiveSourceDialog sourceDialog3 = this.dialog;
                if (sourceDialog3.activity.sourceMode != 5) {
                    sourceDialog3.nameInput.setText("");
                    sourceDialog3.urlInput.setText("");
                }
                sourceDialog3.scrollToCurrentAddress();
                InputWatchers.applyDialogLayout(sourceDialog3);
                return;
        }
    }
}
