/*
 * Runs one script-service operation for a RuntimeEnvDialog, chosen by an action code, and chains
 * the follow-up work. Start (3) and stop-all (4) call Python3Runtime and then post action 1 or 6,
 * which refresh the dialog and show a toast. Action 0 stops without a toast and posts action 2,
 * which only refreshes. Action 5 builds a status report and posts it, or the failure, to other
 * tasks. Dialog updates are always handed to postToDecorView rather than done inside the branches
 * that call Python3Runtime.
 */
package app.live.ui;

import app.zalrevex.TaskRunnable;
import app.runtime.Python3Runtime;
import app.runtime.ToastUtils;

public final class ScriptServiceTask implements Runnable {

    public final int action;

    public final RuntimeEnvDialog dialog;

    public ScriptServiceTask(RuntimeEnvDialog runtimeEnvDialog, int i4) {
        this.action = i4;
        this.dialog = runtimeEnvDialog;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                RuntimeEnvDialog runtimeEnvDialog = this.dialog;
                Python3Runtime.stopAll();
                Python3Runtime.stopHttpServer();
                runtimeEnvDialog.postToDecorView(new ScriptServiceTask(runtimeEnvDialog, 2));
                return;
            case 1:
                RuntimeEnvDialog runtimeEnvDialog2 = this.dialog;
                runtimeEnvDialog2.refreshPythonUi();
                int iRunningCount = Python3Runtime.runningCount();
                // With 3 services running, the toast is built by ConcatUtils.concatIntStrings from the
                // count 3 and the two text fragments. With 0 or 1 running, a fixed message is shown.
                ToastUtils.show(0, iRunningCount > 1 ? ConcatUtils.concatIntStrings(iRunningCount, "已全部启动（", "）") : "脚本服务已启动");
                return;
            case 2:
                this.dialog.refreshPythonUi();
                return;
            case 3:
                RuntimeEnvDialog runtimeEnvDialog3 = this.dialog;
                try {
                    // The before, after and fail state dumps bracket the start, so the state after
                    // a failure can be compared with the state it began from.
                    Python3Runtime.dumpState("uiStartAll:before");
                    Python3Runtime.startAutorunScripts(runtimeEnvDialog3.getContext());
                    Python3Runtime.dumpState("uiStartAll:after");
                    runtimeEnvDialog3.postToDecorView(new ScriptServiceTask(runtimeEnvDialog3, 1));
                    return;
                } catch (Throwable th) {
                    Python3Runtime.dumpState("uiStartAll:fail");
                    runtimeEnvDialog3.postToDecorView(new TaskRunnable(runtimeEnvDialog3, th, 19));
                    return;
                }
            case 4:
                RuntimeEnvDialog runtimeEnvDialog4 = this.dialog;
                Python3Runtime.dumpState("uiStopAll:before");
                Python3Runtime.stopAll();
                Python3Runtime.stopHttpServer();
                Python3Runtime.dumpState("uiStopAll:after");
                runtimeEnvDialog4.postToDecorView(new ScriptServiceTask(runtimeEnvDialog4, 6));
                return;
            case 5:
                RuntimeEnvDialog runtimeEnvDialog5 = this.dialog;
                try {
                    String statusReport = Python3Runtime.getStatus(runtimeEnvDialog5.getContext());
                    runtimeEnvDialog5.postToDecorView(new MaintenanceTask(statusReport, 3));
                    return;
                } catch (Throwable th2) {
                    runtimeEnvDialog5.postToDecorView(new ErrorReporter(6, th2));
                    return;
                }
            // Reached by action 6, which stop-all posts, and by any other code. The toast says the
            // services will not start again on their own until started by hand.
            default:
                RuntimeEnvDialog runtimeEnvDialog6 = this.dialog;
                runtimeEnvDialog6.refreshPythonUi();
                ToastUtils.show(2, "已全部停止（下次启动不会自动拉起，需再点启动）");
                return;
        }
    }
}
