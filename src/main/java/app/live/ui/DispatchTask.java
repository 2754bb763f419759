/*
 * Runs one of four dialog jobs for an AlistConfigDialog, picked by the action code fixed at
 * construction. Code 0 calls refreshState directly. Codes 1, 2 and any other value call
 * PhpRuntimeUtils with the dialog's context, then hand results or errors back through runOnUi as
 * new tasks. Case 2 posts a DispatchTask with code 0, so a state change ends in a refresh.
 */
package app.live.ui;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import app.runtime.AppConfig;
import app.runtime.PhpRuntimeUtils;

public final class DispatchTask implements Runnable {
    public final int action;
    public final AlistConfigDialog presenter;

    public DispatchTask(AlistConfigDialog alistConfigDialog, int i) {
        this.action = i;
        this.presenter = alistConfigDialog;
    }

    @Override
    public final void run() {
        // action selects which dialog job this task runs
        switch (this.action) {
            case 0:
                this.presenter.refreshState();
                return;
            case 1:
                final AlistConfigDialog alistConfigDialog = this.presenter;
                try {
                    // The runtime is started and awaited before the password is read, so a failed
                    // start skips the lookup and posts ErrorReporter with code 1 instead.
                    PhpRuntimeUtils.startAlistAndWait(alistConfigDialog.getContext());
                    AppConfig.getInstance();
                    String str = Hawk.get("ALIST_ADMIN_PASSWORD", "");
                    // A missing or empty stored password is replaced by the literal fallback
                    // string, so the dialog never receives an empty value.
                    if (TextUtils.isEmpty(str)) {
                        str = "ALIST_DEFAULT_PASSWORD";
                    }
                    final String str2 = str;
                    alistConfigDialog.runOnUi(new app.zalrevex.TaskRunnable(alistConfigDialog, str2, 1));
                } catch (Throwable e) {
                    alistConfigDialog.runOnUi(new ErrorReporter(1, e));
                }
                return;
            case 2:
                AlistConfigDialog alistConfigDialog2 = this.presenter;
                try {
                    PhpRuntimeUtils.changeAlistState(alistConfigDialog2.getContext());
                    alistConfigDialog2.runOnUi(new DispatchTask(alistConfigDialog2, 0));
                    return;
                } catch (Throwable e) {
                    // A failed start is reported as the start button's is, and the dialog still
                    // refreshes, since a start that timed out may have left the process running.
                    alistConfigDialog2.runOnUi(new ErrorReporter(1, e));
                    alistConfigDialog2.runOnUi(new DispatchTask(alistConfigDialog2, 0));
                    return;
                }
            default:
                // Every code other than 0, 1 and 2 lands here, so for example 3 or -1 both query
                // info and show it through MaintenanceTask, and a failure posts ErrorReporter with
                // code 0.
                final AlistConfigDialog alistConfigDialog3 = this.presenter;
                try {
                    final String info = PhpRuntimeUtils.queryAlistInfo(alistConfigDialog3.getContext());
                    alistConfigDialog3.runOnUi(new MaintenanceTask(info, 0));
                    return;
                } catch (Throwable e) {
                    alistConfigDialog3.runOnUi(new ErrorReporter(0, e));
                    return;
                }
        }
    }
}
