/*
 * Carries the result of background work back to UI code as a Runnable. An integer type picks which
 * class the target is cast to and how flag and payload are read. Type 0 finishes a backup and type
 * 1 a backup-list load in BackupDialog. Type 2 reloads LiveSourceDialog sources, type 3 ends a
 * model download and type 4 ends a torrent engine install. Any other value is taken as a restore
 * result on a BackupFolderAdapter. The caller must pair type with the matching target and payload
 * classes, or run() throws ClassCastException.
 */
package app.live.ui;

import app.live.adapter.BackupFolderAdapter;
import app.log.LiveOpLogger;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;
import com.github.tvbox.osc.bean.AddressItem;

import java.util.ArrayList;

/**
 * Runs small UI callbacks selected by type.
 */
public final class UiTask implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;
    public final Object payload;

    public UiTask(int type, Object target, Object payload, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    /**
     * Constructor for TorrentEngineDialog tasks (type 4).
     *
     * @param target the TorrentEngineDialog instance
     * @param payload status text
     * @param flag whether loaded successfully
     */
    public UiTask(TorrentEngineDialog target, String payload, boolean flag) {
        // This constructor always fixes type 4, so flag and payload are read as torrent install
        // results.
        this.type = 4;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: { // backup callback
                BackupDialog dialog = (BackupDialog) target;
                boolean success = flag;
                String msg = (String) payload;
                // The busy flag and button are restored before the isShowing check, so a dismissed
                // dialog can start another backup.
                dialog.backupRunning  = false;
                if (dialog.backupButton  != null) {
                    dialog.backupButton.setEnabled(true);
                }
                if (!dialog.isShowing()) {
                    return;
                }
                if (success) {
                    ToastUtils.show(0, "备份成功！");
                    dialog.refreshBackups(true);
                } else {
                    ToastUtils.show(1, msg == null || msg.isEmpty()
                            ? "备份失败！" : "备份失败：" + msg);
                }
                break;
            }
            case 1: { // backup list callback
                BackupDialog dialog = (BackupDialog) target;
                boolean background = flag;
                ArrayList names = (ArrayList) payload;
                dialog.listRunning  = false;
                // Only a background refresh is dropped when the dialog is hidden; a foreground
                // load always fills the adapter.
                if (background && !dialog.isShowing()) {
                    return;
                }
                BackupFolderAdapter adapter = dialog.backupAdapter;
                // The group list is replaced as a whole with the new names.
                adapter.items.clear();
                adapter.items.addAll(names);
                adapter.notifyDataSetChanged();
                dialog.loaded  = true;
                dialog.updateListHeight();
                break;
            }
            case 2: { // source load callback
                LiveSourceDialog dialog = (LiveSourceDialog) target;
                ArrayList<AddressItem> refreshed = AppConfig.getAddressList();
                dialog.sourceAdapter.setItems(refreshed);
                // When flag is set, the activity switches to the AddressItem given as payload
                // after the list is refreshed.
                if (flag) {
                    dialog.activity.changeAddress((AddressItem) payload);
                }
                break;
            }
            case 3: { // download callback
                ModelDownloadDialog dialog = (ModelDownloadDialog) target;
                dialog.refreshList();
                // A false flag means failure, and the payload is then the Throwable; its message
                // is added only when present.
                if (!flag) {
                    Throwable t = (Throwable) payload;
                    String msg = t.getMessage();
                    ToastUtils.show(1, "下载失败"
                            + (msg == null ? "" : "：" + msg));
                }
                // This runs after both success and failure, so the waiting queue keeps moving.
                dialog.startNextPending();
                break;
            }
            case 4: { // torrent install callback
                TorrentEngineDialog dialog = (TorrentEngineDialog) target;
                String err = (String) payload;
                boolean ok = flag;
                dialog.installing = false;
                dialog.refreshStatus();
                // Error text takes precedence over ok. A false ok without error text means the
                // engine was extracted but failed to load.
                if (err != null) {
                    LiveOpLogger.logError("torrent", "libtorrent 安装失败：" + err);
                    ToastUtils.show(1, err);
                } else if (ok) {
                    LiveOpLogger.logInfo("torrent", "libtorrent 引擎安装并加载成功");
                    ToastUtils.show(0, "libtorrent 引擎安装成功");
                } else {
                    LiveOpLogger.logError("torrent", "libtorrent 已解压但加载失败，请查看日志");
                    ToastUtils.show(1, "引擎已解压但加载失败，请查看操作日志");
                }
                break;
            }
            default: { // restore callback
                BackupFolderAdapter adapter = (BackupFolderAdapter) target;
                boolean success = flag;
                String msg = (String) payload;
                // The adapter's restoring flag is cleared whatever the outcome.
                adapter.restoring = false;
                if (success) {
                    ToastUtils.show(0, "恢复成功，请重启应用");
                } else {
                    ToastUtils.show(1, msg == null || msg.isEmpty()
                            ? "数据恢复失败！" : "数据恢复失败：" + msg);
                }
                break;
            }
        }
    }
}
