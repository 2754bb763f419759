/*
 * Reports a failed install once run: type 0 ends the archive install and other types the apt
 * install. Each path clears its busy flag on the dialog, re-enables the trigger view if there is
 * one, and shows a toast with the error.
 */
package app.live.ui;

import android.view.View;

import app.runtime.ToastUtils;

public final class InstallResultTask implements Runnable {
    public final int type;
    public final RuntimeEnvDialog owner;
    public final View view;
    public final Throwable error;

    /**
     * error must be non-null because run reads its message; view may be null.
     */
    public InstallResultTask(RuntimeEnvDialog dialog, View view, Throwable error, int type) {
        this.type = type;
        this.owner = dialog;
        this.view = view;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                RuntimeEnvDialog dialog = owner;
                View view = this.view;
                Throwable error = this.error;
                dialog.installing = false;
                if (view != null) {
                    view.setEnabled(true);
                }
                String msg = error.getMessage() == null ? "安装失败" : error.getMessage();
                String toast;
                // A message holding the U+FFFD replacement character or the path-not-found text
                // gets a hint to pick the archive again instead of the raw message.
                if (msg.contains("\ufffd") || msg.contains("路径不存在")) {
                    toast = "路径无效或文件不存在，请重新点「文件」选择压缩包";
                } else {
                    toast = "安装失败：" + msg;
                }
                ToastUtils.show(1, toast);
                return;
            }
            default: {
                RuntimeEnvDialog dialog = owner;
                View view = this.view;
                Throwable error = this.error;
                dialog.aptInstalling = false;
                if (view != null) {
                    view.setEnabled(true);
                }
                // The node UI is refreshed after aptInstalling is cleared, so it sees the install
                // as finished.
                dialog.refreshNodeUi();
                String msg = error.getMessage() == null ? "apt 失败" : error.getMessage();
                ToastUtils.show(1, "安装失败：" + msg);
                return;
            }
        }
    }
}
