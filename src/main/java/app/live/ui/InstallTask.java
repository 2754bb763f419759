/*
 * Installs alist from a source file and reports the outcome on the dialog's UI thread. The kind 0
 * instance calls PhpRuntimeUtils.installAlist and logs the result. It then posts either a kind 1
 * InstallTask carrying the binary path or a SwitchTask of kind 1 carrying the error. Both
 * follow-ups clear the dialog's installing flag and re-enable the button.
 */
package app.live.ui;

import android.view.View;

import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;
import app.log.LiveOpLogger;

// InstallTask：后台安装 alist；结果回到界面线程显示
public final class InstallTask implements Runnable {
    public final int kind;
    public final AlistConfigDialog dialog;
    public final View button;
    /**
     * Holds the source file for the install step and the installed binary path for the success
     * step.
     */
    public final String path;

    /** 后台执行：安装 src 指向的文件 */
    public InstallTask(AlistConfigDialog host, String src, View btn) {
        this.kind = 0;
        this.dialog = host;
        this.path = src;
        this.button = btn;
    }

    /** 界面线程：显示安装成功 */
    public InstallTask(AlistConfigDialog host, View btn, String result) {
        this.kind = 1;
        this.dialog = host;
        this.button = btn;
        this.path = result;
    }

    @Override
    public final void run() {
        String src;
        View btn;
        switch (kind) {
            case 0:
                src = this.path;
                btn = this.button;
                AlistConfigDialog host = this.dialog;

                try {
                    String binPath = PhpRuntimeUtils.installAlist(host.getContext(), src);
                    LiveOpLogger.logInfo("alist", "install ok bin=" + binPath);
                    host.runOnUi(new InstallTask(host, btn, binPath));
                } catch (Throwable e) {
                    LiveOpLogger.logErrorWithCause("alist", "install fail src=" + src, e);
                    // Uses the Object constructor because the Throwable has to travel in arg3.
                    host.runOnUi(new SwitchTask(host, btn, e, 1));
                }
                break;

            default:
                AlistConfigDialog owner = this.dialog;
                View button = this.button;
                String binPath = this.path;
                owner.installing = false;
                if (button != null) button.setEnabled(true);
                owner.refreshState();
                ToastUtils.show(0, "安装成功\n" + binPath);
                break;
        }
    }
}
