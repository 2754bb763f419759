/*
 * Runnable whose action code selects one step of starting, stopping or querying NodeRuntime on
 * behalf of a RuntimeEnvDialog. Codes 0, 4, 5 and any other value call NodeRuntime and then post a
 * follow-up on the owner's decor view. Codes 1 to 3 are those follow-ups: they refresh the node UI
 * and may show a toast. Start runs 4 then 1, stop-all runs 5 then 3, and 0 stops without a toast
 * and then runs 2.
 */
package app.live.ui;

import app.zalrevex.TaskRunnable;
import app.runtime.NodeRuntime;
import app.runtime.ToastUtils;

public final class ServiceActionTask implements Runnable {
    public final int action; public final RuntimeEnvDialog owner;
    public ServiceActionTask(RuntimeEnvDialog owner, int mode) { this.action = mode; this.owner = owner; }
    @Override public final void run() {
        switch (this.action) {
            case 0:
                RuntimeEnvDialog d = this.owner;
                d.getClass();
                NodeRuntime.stopAll();
                d.postToDecorView(new ServiceActionTask(d, 2));
                return;
            case 1:
                this.owner.refreshNodeUi();
                int count = NodeRuntime.runningCount();
                // A count of zero or one gives the single-service toast. A count of 3 gives the
                // all-started message with 3 in parentheses.
                if (count <= 1) { ToastUtils.show(0, "脚本服务已启动"); return; }
                ToastUtils.show(0, ConcatUtils.concatIntStrings(count, "已全部启动（", "）"));
                return;
            case 2:
                this.owner.refreshNodeUi();
                return;
            case 3:
                this.owner.refreshNodeUi();
                ToastUtils.show(2, "已全部停止（下次启动不会自动拉起，需再点启动）");
                return;
            case 4:
                RuntimeEnvDialog d2 = this.owner;
                d2.getClass();
                // Any Throwable from startAll is logged and passed to a TaskRunnable with code 14
                // on the decor view instead of being thrown; the after-log is written only on
                // success.
                try {
                    NodeRuntime.dump("uiStartAll:before");
                    NodeRuntime.startAll(d2.getContext());
                    NodeRuntime.dump("uiStartAll:after");
                    d2.postToDecorView(new ServiceActionTask(d2, 1));
                    return;
                } catch (Throwable th) {
                    NodeRuntime.dump("uiStartAll:fail");
                    d2.postToDecorView(new TaskRunnable(d2, th, 14));
                    return;
                }
            case 5:
                RuntimeEnvDialog d3 = this.owner;
                d3.getClass();
                NodeRuntime.dump("uiStopAll:before");
                NodeRuntime.stopAll();
                NodeRuntime.dump("uiStopAll:after");
                d3.postToDecorView(new ServiceActionTask(d3, 3));
                return;
            default:
                RuntimeEnvDialog d4 = this.owner;
                d4.getClass();
                try {
                    // Building the status text can throw. A result goes to MaintenanceTask and a
                    // failure goes to ErrorReporter, both posted to the decor view.
                    String v = NodeRuntime.statusText(d4.getContext());
                    d4.postToDecorView(new MaintenanceTask(v, 1));
                    return;
                } catch (Throwable th2) {
                    d4.postToDecorView(new ErrorReporter(2, th2));
                    return;
                }
        }
    }
}
