/*
 * Mirrors StopStatusRunnable for the Python script list. After a start or stop it reloads the
 * adapter, resizes the dialog with updateListHeightAlt, and refreshes the Python section of the
 * RuntimeEnvDialog held as the delegate of the host's ViewDataHolder. Type 0 reports a stop, any
 * other type a start.
 */
package app.live.adapter;

import androidx.activity.result.ResultUtils;

import app.live.ui.RuntimeEnvDialog;
import app.live.ui.ScriptListDialog;
import app.live.ui.ViewDataHolder;
import app.runtime.ToastUtils;

/**
 * FileListAdapter（Python 列表）命令完成后的执行器：刷新列表和界面并提示结果。
 * type=0：停止命令完成 → 显示停止结果。
 * 其他：启动命令完成 → 显示启动结果。
 */
public final class ServiceToggleRunnable implements Runnable {
    public final FileListAdapter owner;
    public final boolean success;
    public final String name;
    public final int type;

    public ServiceToggleRunnable(FileListAdapter owner, boolean success, String name, int type) {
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
                host.updateListHeightAlt();
                // host.source is cast to ViewDataHolder here, whereas the Node path casts it to
                // ValueHolder, so the host must have been set up for the Python list.
                ViewDataHolder vh = (ViewDataHolder) host.source;
                if (vh != null) ((RuntimeEnvDialog) vh.obj).refreshPythonUi();
                // After a stop, a true flag means the process may still be alive and yields an
                // error toast.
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
                host.updateListHeightAlt();
                ViewDataHolder vh = (ViewDataHolder) host.source;
                if (vh != null) ((RuntimeEnvDialog) vh.obj).refreshPythonUi();
                // After a start, true reports started and false already running.
                String prefix = started ? "已启动 " : "已在运行 ";
                ToastUtils.show(0, ResultUtils.concatStrings(prefix, name));
                break;
            }
        }
    }
}
