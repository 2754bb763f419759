/*
 * Reports a failed install on PhpSettingsDialog: type 0 handles the main install and any other
 * type the apt install. Both branches clear the matching in-progress flag and re-enable the
 * triggering view when one was given, then show a toast built from the error.
 */
package app.live.ui;

import android.view.View;

import app.runtime.ToastUtils;

public final class InstallResultRunnable implements Runnable {
    public final int type;
    public final PhpSettingsDialog dialog;
    public final View view;
    public final Throwable error;

    public InstallResultRunnable(PhpSettingsDialog phpSettingsDialog, View view, Throwable th, int i) {
        this.type = i;
        this.dialog = phpSettingsDialog;
        this.view = view;
        this.error = th;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                PhpSettingsDialog settingsDialog = this.dialog;
                View view = this.view;
                Throwable th = this.error;
                settingsDialog.installing = false;
                if (view != null) {
                    view.setEnabled(true);
                }
                // The error must not be null. A null message uses the default text, and a message
                // with a U+FFFD replacement character or the path-missing phrase is shown as a
                // hint to pick the archive again.
                String errorMsg = th.getMessage() == null ? "安装失败" : th.getMessage();
                ToastUtils.show(1, (errorMsg.contains("\uFFFD") || errorMsg.contains("路径不存在")) ? "路径无效或文件不存在，请重新点「文件」选择压缩包" : "安装失败：".concat(errorMsg));
                return;
            default:
                PhpSettingsDialog pm2 = this.dialog;
                View apt = this.view;
                Throwable err = this.error;
                pm2.aptInstalling = false;
                if (apt != null) {
                    apt.setEnabled(true);
                }
                // Only the apt branch refreshes the dialog state before reporting.
                pm2.refreshState();
                ToastUtils.show(1, "安装失败：" + (err.getMessage() == null ? "apt 失败" : err.getMessage()));
                return;
        }
    }
}
