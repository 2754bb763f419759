/*
 * Two-step job for removing an entry. Type 0 stops the named Python3Runtime item and posts a type
 * 1 copy through the host dialog. Type 1 drops the name from search history, reloads the list and
 * refreshes the surrounding views.
 */
package app.live.adapter;

import android.text.TextUtils;

import java.util.ArrayList;

import app.live.ui.RuntimeEnvDialog;
import app.live.ui.ScriptListDialog;
import app.live.ui.ViewDataHolder;
import app.runtime.AppConfig;
import app.runtime.Python3Runtime;
import app.runtime.ToastUtils;

public final class ActionRunnable implements Runnable {
    public final FileListAdapter owner;
    public final String text;
    public final int type;

    public ActionRunnable(FileListAdapter listener, String file, int source) {
        super();
        type = source;
        owner = listener;
        text = file;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                Python3Runtime.stopOne(this.text);
                ScriptListDialog holder = (ScriptListDialog) owner.host;
                if (holder != null) {
                    // The follow-up runs wherever postToWindow delivers it. With no host, the job
                    // ends after stopping.
                    holder.postToWindow(new ActionRunnable(owner, this.text, 1));
                    return;
                }
                break;
            default:
                String channelName = text;

                AppConfig.getInstance();

                if (!TextUtils.isEmpty(channelName)) {
                    ArrayList history = AppConfig.getPythonScripts();
                    // The name is trimmed before removal, so "a " and "a" clear the same entry. An
                    // empty or null name leaves history untouched, but the list is still reloaded.
                    history.remove(channelName.trim());

                    AppConfig.setPythonScripts(history);
                }

                owner.reload();
                ScriptListDialog host = (ScriptListDialog) owner.host;
                host.updateListHeightAlt();

                ViewDataHolder dataHolder = (ViewDataHolder) host.source;
                if (dataHolder != null) {
                    ((RuntimeEnvDialog) dataHolder.obj).refreshPythonUi();
                }

                ToastUtils.show(2, "已删除");
        }
    }
}
