/*
 * Reports a failed install to RuntimeEnvDialog. It clears the matching busy flag, enables the
 * button again and shows an error toast. Mode 0 covers the Python package install and clears
 * installing. Any other mode covers apt, clears aptInstalling and also refreshes the Python UI.
 */
package app.live.ui;

import android.view.View;

import app.runtime.ToastUtils;

/** 安装失败回报：模式 0 为 Python 包安装失败，其余为 apt 安装失败。 */
public final class InstallErrorTask implements Runnable {
    public final int mode;
    public final RuntimeEnvDialog owner;
    public final View view;
    public final Throwable error;

    public InstallErrorTask(RuntimeEnvDialog owner, View view, Throwable error, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                RuntimeEnvDialog owner = this.owner;
                View view = this.view;
                Throwable error = this.error;
                owner.installing = false;
                if (view != null) {
                    view.setEnabled(true);
                }
                String msg;
                // Without a message, the toast falls back to a generic "install failed" text.
                if (error.getMessage() == null) {
                    msg = "安装失败";
                } else {
                    msg = error.getMessage();
                }
                // A message containing the Unicode replacement character U+FFFD, or the "path does
                // not exist" text, is replaced by a hint to pick the archive again; any other
                // message is shown after an "install failed" prefix.
                if (msg.contains("\uFFFD") || msg.contains("路径不存在")) {
                    msg = "路径无效或文件不存在，请重新点「文件」选择压缩包";
                } else {
                    msg = "安装失败：" + msg;
                }
                ToastUtils.show(1, msg);
                break;
            }
            default: {
                RuntimeEnvDialog owner = this.owner;
                View view = this.view;
                Throwable error = this.error;
                owner.aptInstalling = false;
                if (view != null) {
                    view.setEnabled(true);
                }
                owner.refreshPythonUi();
                String errMsg = error.getMessage() != null ? error.getMessage() : "apt 失败";
                ToastUtils.show(1, "安装失败：" + errMsg);
                break;
            }
        }
    }
}
