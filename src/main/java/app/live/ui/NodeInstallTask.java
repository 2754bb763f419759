/*
 * Runs one step of a runtime install for RuntimeEnvDialog, with the step chosen by mode. Mode 1
 * installs from source with NodeRuntime and posts the next task to the dialog's decor view: mode 2
 * with the binary path on success, or InstallResultTask on failure. Mode 0 ends the apt step and
 * mode 2 ends the main install. Both clear the owner's busy flag, enable the view again, refresh
 * the Node UI and show a toast.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.View;

import app.log.LiveOpLogger;
import app.runtime.NodeRuntime;
import app.runtime.ToastUtils;

/**
 * 安装任务 Runnable
 * mode 0：Nodejs 安装结束；mode 1：执行安装；其他：显示安装结果
 */
public final class NodeInstallTask implements Runnable {
    public final int mode;
    public final RuntimeEnvDialog owner;
    public final View view;
    public final String source;

    /**
     * Creates the install step; source is the install source passed to NodeRuntime.installRuntime.
     */
    public NodeInstallTask(RuntimeEnvDialog owner, String source, View view) {
        this.mode = 1;
        this.owner = owner;
        this.source = source;
        this.view = view;
    }

    /**
     * Creates a result step; here source holds the message to show, such as the installed binary
     * path.
     */
    public NodeInstallTask(RuntimeEnvDialog owner, View view, String message, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.source = message;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RuntimeEnvDialog owner0 = owner;

                View view0 = view;

                String message0 = source;
                // Clears aptInstalling and re-enables the button so another install can start; an
                // empty message falls back to the default completion text.
                owner0.aptInstalling = false;
                if (view0 != null) {
                    view0.setEnabled(true);
                }
                owner0.refreshNodeUi();
                ToastUtils.show(0, TextUtils.isEmpty(message0) ? "Nodejs 安装完成" : message0);
                break;

            case 1:
                String source1 = this.source;
                View view1 = this.view;
                RuntimeEnvDialog owner1 = owner;
                try {
                    // Any Throwable, errors included, is logged and passed to InstallResultTask,
                    // so the owner's busy state is always ended by a posted task.
                    String binPath = NodeRuntime.installRuntime(owner1.getContext(), source1);
                    LiveOpLogger.logInfo("node", "install ok bin=" + binPath);
                    owner1.postToDecorView(new NodeInstallTask(owner1, view1, binPath, 2));
                } catch (Throwable th) {
                    LiveOpLogger.logErrorWithCause("node", "install fail src=" + source1, th);
                    owner1.postToDecorView(new InstallResultTask(owner1, view1, th, 0));
                }
                break;

            default:
                RuntimeEnvDialog owner2 = owner;

                View view2 = view;

                String message2 = source;
                owner2.installing = false;
                if (view2 != null) {
                    view2.setEnabled(true);
                }
                owner2.refreshNodeUi();
                // A result starting with ubuntu-rootfs: means only the rootfs was unpacked, so the
                // toast asks the user to run the Ubuntu apt step next.
                if (message2 != null && message2.startsWith("ubuntu-rootfs:")) {
                    ToastUtils.show(0, "rootfs 已解压\n请点「Ubuntu安装」完成 apt");
                } else {
                    ToastUtils.show(0, "安装成功\n" + message2);
                }
                break;
        }
    }
}
