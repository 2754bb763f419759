/*
 * Runs the dismiss-time cleanup for one of several dialogs, picked by kind. The kind must match
 * the dialog's real class, because each branch casts the stored dialog and a mismatch throws
 * ClassCastException.
 */
package app.live.ui;

import android.content.DialogInterface;

import app.asr.AsrModelManager;

import java.util.Set;

// 按 kind 分派到各对话框的 OnDismissListener
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final ImmersiveDialog dialog;

    public DismissListener(ImmersiveDialog dialog, int kind) { this.kind = kind; this.dialog = dialog; }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            // Closing the FCC dialog persists its current fields, so edits are kept even without
            // pressing save.
            case 0 -> ((FccSettingsDialog) this.dialog).saveSettings();
            case 1 -> {
                ControlBar d = (ControlBar) this.dialog;
                // Drops any pending report task so it no longer runs on the handler after the
                // dialog is gone.
                d.handler.removeCallbacks(d.reportTask);
            }
            case 2 -> {
                ModelDownloadDialog d = (ModelDownloadDialog) this.dialog;
                d.resetIndicator(true);
                if (d.downloadListener != null) {
                    // Unregisters this dialog's download listener from the shared static list, so
                    // progress updates no longer reach a closed dialog.
                    AsrModelManager.listeners.remove(d.downloadListener);
                } else {
                    Set downloading = AsrModelManager.downloading;
                }
            }
            default -> {
                InfoDialog d = (InfoDialog) this.dialog;
                d.saveUserAgent();
                d.saveRules();
            }
        }
    }
}
