/*
 * Maps an action code to one operation on a ScriptDebugDialog, so that each operation can be
 * passed as a plain Runnable to runOnUiThread or View.postDelayed. Codes 0 to 4 run the pending
 * step, refresh the log, focus the open-file button, flush the log at once, or return the dialog
 * to idle. Any other code reschedules the log updater. Code 4 queues a code-3 task, so returning
 * to idle always ends with an immediate log refresh.
 */
package app.live.ui;

import android.view.View;

public final class DialogActionTask implements Runnable {

    /**
     * Selects the branch in run. Any value outside 0 to 4 falls into the default branch, which is
     * the delayed log refresh.
     */
    public final int action;

    public final ScriptDebugDialog dialog;

    public DialogActionTask(ScriptDebugDialog scriptDebugDialog, int i4) {
        this.action = i4;
        this.dialog = scriptDebugDialog;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ScriptDebugDialog.resetToIdle(this.dialog);
                return;
            case 1:
                this.dialog.refreshLog();
                return;
            case 2:
                ScriptDebugDialog scriptDebugDialog = this.dialog;
                // Focus is requested only while the dialog is on screen and the button view
                // exists. Otherwise the task does nothing.
                if (scriptDebugDialog.isShowing()) {
                    View view = scriptDebugDialog.openFileButton;
                    if (view != null) {
                        view.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ScriptDebugDialog scriptDebugDialog2 = this.dialog;
                View view2 = scriptDebugDialog2.logView;
                if (view2 != null) {
                    // Cancels any queued logUpdater before refreshing directly, so the refresh
                    // done here is not repeated by a delayed one.
                    view2.removeCallbacks(scriptDebugDialog2.logUpdater);
                    scriptDebugDialog2.refreshLog();
                    return;
                }
                return;
            case 4:
                ScriptDebugDialog scriptDebugDialog3 = this.dialog;
                scriptDebugDialog3.setButtonsEnabled(true);
                scriptDebugDialog3.setStatus("空闲", false);
                scriptDebugDialog3.appendLog("系统", "○ 就绪");
                // Queues a code-3 task instead of refreshing here, so the idle message is flushed
                // to the log view by the same path as other immediate refreshes.
                scriptDebugDialog3.activity.runOnUiThread(new DialogActionTask(scriptDebugDialog3, 3));
                scriptDebugDialog3.scheduleScroll();
                return;
            default:
                ScriptDebugDialog scriptDebugDialog4 = this.dialog;
                View view3 = scriptDebugDialog4.logView;
                if (view3 != null) {
                    Runnable runnable = scriptDebugDialog4.logUpdater;
                    // Removing before posting debounces the refresh. Calls that arrive less than
                    // 48 ms apart keep pushing the single pending refresh later, so a burst of
                    // calls produces one refresh.
                    view3.removeCallbacks(runnable);
                    scriptDebugDialog4.logView.postDelayed(runnable, 48L);
                    return;
                }
                return;
        }
    }
}
