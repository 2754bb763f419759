/*
 * Main-thread handler of the APK update dialog. The download task sends 1 after each chunk (the
 * dialog's progress field holds the percentage), 2 when the file is complete (the installer
 * opens) and 3 when the download failed.
 */
package app.live.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.runtime.ToastUtils;

public final class InstallHandler extends Handler {

    public final ApkDownloader owner;
    public final int kind;

    public InstallHandler(ApkDownloader owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.progressBar != null) {
                    owner.progressBar.setProgress(owner.progress);
                }
                break;
            case 2:
                owner.installApk();
                break;
            case 3:
                ToastUtils.show(2, "下载失败");
                if (owner.progressLayout != null) {
                    owner.progressLayout.setVisibility(View.GONE);
                }
                if (owner.messageView != null) {
                    owner.messageView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
