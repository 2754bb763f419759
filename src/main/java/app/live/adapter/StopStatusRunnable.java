/*
 * Runs after a Node script start or stop finishes. It reloads the FileListAdapter, resizes its
 * ScriptListDialog and refreshes the Node section of the RuntimeEnvDialog reached through the
 * host's ValueHolder, then shows a toast. Type 0 reports a stop and any other type a start, with
 * the success flag read into the same local in both branches.
 */
package app.live.adapter;

import androidx.activity.result.ResultUtils;

import app.live.ui.RuntimeEnvDialog;
import app.live.ui.ScriptListDialog;
import app.live.ui.ValueHolder;
import app.runtime.ToastUtils;

/**
 * FileListAdapter 命令完成后的执行器：刷新列表和界面并提示结果。
 * type=0：停止命令完成 → 显示停止结果。
 * 其他：启动命令完成 → 显示启动结果。
 */
public final class StopStatusRunnable implements Runnable {
    public final FileListAdapter owner;
    public final boolean success;
    public final String name;
    public final int type;

    public StopStatusRunnable(FileListAdapter owner, boolean success, String name, int type) {
        this.type = type;
        this.owner = owner;
        this.success = success;
        this.name = name;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                FileListAdapter adapter = owner;
                boolean started = success;
                adapter.reload();
                ScriptListDialog host = ((ScriptListDialog) adapter.host);
                host.updateListHeight();
                ValueHolder vh = (ValueHolder) host.source;
                // The RuntimeEnvDialog refresh is skipped when the host has no ValueHolder; the
                // list reload and resize still happen.
                if (vh != null) ((RuntimeEnvDialog) vh.value).refreshNodeUi();
                // After a stop, a true flag means the process may not have exited and gives an
                // error toast; false reports the name as stopped.
                if (started) {
                    ToastUtils.show(1, "停止失败，进程可能未退出");
                } else {
                    ToastUtils.show(2, "已停止 " + name);
                }
                break;
            }
            default: {
                FileListAdapter adapter = owner;
                boolean started = success;
                adapter.reload();
                ScriptListDialog host = ((ScriptListDialog) adapter.host);
                host.updateListHeight();
                ValueHolder vh = (ValueHolder) host.source;
                if (vh != null) ((RuntimeEnvDialog) vh.value).refreshNodeUi();
                // After a start, true gives the started message and false the already-running one,
                // both followed by name.
                String prefix = started ? "已启动 " : "已在运行 ";
                ToastUtils.show(0, ResultUtils.concatStrings(prefix, name));
                break;
            }
        }
    }
}
