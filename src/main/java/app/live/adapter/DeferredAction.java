/*
 * Deletes a script from the Node list in two steps chosen by type. Type 0 stops the script through
 * NodeRuntime, then posts a type 1 action to the host ScriptListDialog's window. Type 1 removes
 * the path from the stored script list, reloads the adapter, resizes the list, refreshes the
 * runtime dialog's Node section when present and shows a toast.
 */
package app.live.adapter;

import app.live.ui.RuntimeEnvDialog;
import app.live.ui.ScriptListDialog;
import app.live.ui.ValueHolder;
import app.runtime.AppConfig;
import app.runtime.NodeRuntime;
import app.runtime.ToastUtils;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * FileListAdapter 的删除操作。
 * type=0：停止脚本后投递到窗口继续处理。
 * type=1：从脚本列表中移除，刷新列表和界面并提示已删除。
 */
public final class DeferredAction implements Runnable {
    public final FileListAdapter owner;
    public final String path;
    public final int type;

    public DeferredAction(FileListAdapter owner, String path, int type) {
        this.type = type;
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                FileListAdapter adapter = owner;
                String p = path;
                NodeRuntime.stopOne(p);
                ScriptListDialog host = ((ScriptListDialog) adapter.host);
                // If the host is null the script is still stopped, but the list entry is never
                // removed.
                if (host != null) host.postToWindow(new DeferredAction(adapter, p, 1));
                break;
            }
            default: {
                FileListAdapter adapter = owner;
                AppConfig.getInstance().getClass();
                String p = path;
                // An empty path skips the removal but still reloads, refreshes and shows the
                // toast.
                if (!TextUtils.isEmpty(p)) {
                    ArrayList<String> jsPaths = AppConfig.getNodeScripts();
                    // The trimmed path is removed, so " a.js" removes an entry stored as "a.js".
                    jsPaths.remove(p.trim());
                    AppConfig.setNodeScripts(jsPaths);
                }
                adapter.reload();
                ScriptListDialog host = ((ScriptListDialog) adapter.host);
                host.updateListHeight();
                ValueHolder vh = (ValueHolder) host.source;
                if (vh != null) ((RuntimeEnvDialog) vh.value).refreshNodeUi();
                ToastUtils.show(2, "已删除");
                break;
            }
        }
    }
}
