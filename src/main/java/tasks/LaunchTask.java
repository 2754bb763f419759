/*
 * Starts one resident script of a script list off the UI thread: kind 1 a Node script, kind 2 a
 * Python3 script. The start is bracketed by state dumps of the runtime; the result goes back to
 * the list's dialog (StopStatusRunnable for Node, ServiceToggleRunnable for Python, both with a
 * start type), and a failed start is reported by a toast with its reason.
 */
package tasks;

import android.content.Context;

import app.live.adapter.FileListAdapter;
import app.live.adapter.ServiceToggleRunnable;
import app.live.adapter.StopStatusRunnable;
import app.live.ui.ScriptListDialog;
import app.runtime.NodeRuntime;
import app.runtime.Python3Runtime;
import app.runtime.ToastUtils;

public final class LaunchTask implements Runnable {
    public final FileListAdapter adapter;
    public final String name;
    public final Context context;
    public final String path;
    public final int kind;

    public LaunchTask(FileListAdapter adapter, String name, Context context, String path, int kind) {
        this.adapter = adapter;
        this.name = name;
        this.context = context;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void run() {
        ScriptListDialog host = (ScriptListDialog) adapter.host;
        try {
            if (kind == 1) {
                NodeRuntime.dump("uiStart:before " + name);
                boolean started = NodeRuntime.startScript(context, path, false);
                NodeRuntime.dump("uiStart:after " + name);
                host.postToWindow(new StopStatusRunnable(adapter, started, name, 1));
            } else {
                Python3Runtime.dumpState("uiStart:before " + name);
                boolean started = Python3Runtime.startOne(context, path, false);
                Python3Runtime.dumpState("uiStart:after " + name);
                host.postToWindow(new ServiceToggleRunnable(adapter, started, name, 1));
            }
        } catch (Throwable t) {
            ToastUtils.show(1, "启动失败：" + t.getMessage());
        }
    }
}
