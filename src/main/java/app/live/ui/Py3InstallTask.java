/*
 * Runs a Python3 package install and reports the result through RuntimeEnvDialog. Mode 1, which
 * the three-argument constructor selects, calls Python3Runtime.installPackage. On success it posts
 * a mode 0 task carrying the returned binary path, and on failure it posts an InstallErrorTask
 * through owner.postToDecorViewOrRun. The report modes clear the matching busy flag, enable the
 * button again and refresh the Python UI.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.View;

import app.log.LiveOpLogger;
import app.runtime.Python3Runtime;
import app.runtime.ToastUtils;

/** Python3 安装任务：模式 1 执行安装，模式 0 回报安装成功，其余回报 apt 安装完成。 */
public final class Py3InstallTask implements Runnable {
    public final int mode;
    public final RuntimeEnvDialog owner;
    public final String source;
    public final View button;

    public Py3InstallTask(RuntimeEnvDialog owner, View button, String source, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.button = button;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                RuntimeEnvDialog owner = this.owner;
                View button = this.button;
                String source = this.source;
                // Clearing installing here, in the posted report, is what lets the dialog accept a
                // new install.
                owner.installing = false;
                if (button != null) button.setEnabled(true);
                owner.refreshPythonUi();
                // A result with this prefix means only the rootfs was unpacked, so the toast tells
                // the user that the apt step is still needed.
                if (source != null && source.startsWith("ubuntu-rootfs:")) {
                    ToastUtils.show(0, "rootfs 已解压\n请点「Ubuntu装Python」完成 apt");
                } else {
                    ToastUtils.show(0, "安装成功\n" + source);
                }
                break;
            }
            case 1: {
                String source = this.source;
                View view = this.button;
                RuntimeEnvDialog owner = this.owner;
                try {
                    // Any Throwable from the install, not just an Exception, is routed to the
                    // error report, so the busy flag is always cleared by one of the two posted
                    // tasks.
                    String bin = Python3Runtime.installPackage(owner.getContext(), source);
                    LiveOpLogger.logInfo("py3", "install ok bin=" + bin);
                    String finalBin = bin;
                    // The returned binary path becomes the source field of the mode 0 task, so the
                    // success toast shows it.
                    owner.postToDecorViewOrRun(new Py3InstallTask(owner, view, finalBin, 0));
                } catch (Throwable t) {
                    LiveOpLogger.logErrorWithCause("py3", "install fail src=" + source, t);
                    owner.postToDecorViewOrRun(new InstallErrorTask(owner, view, t, 0));
                }
                break;
            }
            default: {
                RuntimeEnvDialog owner = this.owner;
                View button = this.button;
                String source = this.source;
                // This branch clears aptInstalling rather than installing, and shows a generic
                // message when source is empty.
                owner.aptInstalling = false;
                if (button != null) button.setEnabled(true);
                owner.refreshPythonUi();
                ToastUtils.show(0, TextUtils.isEmpty(source) ? "Python3 安装完成" : source);
                break;
            }
        }
    }

    /**
     * Always sets mode 1, so a task built with this constructor performs the install.
     */
    public Py3InstallTask(RuntimeEnvDialog owner, String source, View button) {
        mode = 1;
        this.owner = owner;
        this.source = source;
        this.button = button;
    }
}
