/*
 * Runs one step of a PHP install for a PhpSettingsDialog, chosen by kind. Kind 1 performs the
 * install while holding PhpRuntimeUtils.aptLock, then posts the outcome back through postToUi: a kind-0
 * instance carrying the installed binary path on success, or an InstallResultRunnable on failure.
 * Kind 0 reports the install result and any other kind reports a finished setup. Both completion
 * branches clear the dialog's busy flag and re-enable the triggering view before refreshState,
 * then show a toast.
 */
package app.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.log.LiveOpLogger;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;

// ---------- class app.live.ui.InstallTask2 ----------
public final class InstallTask2 implements Runnable {
    public final PhpSettingsDialog owner;
    public final View view;
    public final String source;
    /**
     * 0 reports install success, 1 performs the install, and any other value reports setup
     * completion.
     */
    public final int kind;

    // Completion callback for the given kind
    public InstallTask2(PhpSettingsDialog volumeDialog, View view, String string, int n) {
        this.kind = n;
        this.owner = volumeDialog;
        this.view = view;
        this.source = string;

    }
    // Install task constructor
    public InstallTask2(PhpSettingsDialog volumeDialog, String string, View view) {
        this.kind = 1;
        this.owner = volumeDialog;
        this.source = string;
        this.view = view;
    }
    @Override
    public final void run() {
        String message;
        View targetView;
        switch (kind) {
            case 0: {
                PhpSettingsDialog volumeDialog = owner;
                View view = this.view;
                message = source;
                // The flag is cleared and the view re-enabled before refreshState, so the refresh
                // runs with the install already marked finished; a null view is tolerated.
                volumeDialog.installing = false;
                if (view != null) {
                    view.setEnabled(true);
                }
                volumeDialog.refreshState();
                // A result starting with ubuntu-rootfs: means only the rootfs was unpacked, and
                // the toast points the user to the Ubuntu install step; otherwise the result, the
                // path returned by installPhp, is appended to the success text.
                if (message != null && message.startsWith("ubuntu-rootfs:")) {
                    ToastUtils.show(0, "rootfs 已解压\n请点「Ubuntu安装」完成 apt");
                } else {
                    ToastUtils.show(0, "\u5b89\u88c5\u6210\u529f\n" + message);
                }
            }
            return;
            case 1: {
                Context context;
                message = source;
                targetView = view;
                PhpSettingsDialog volumeDialog = owner;
                try {
                    context = volumeDialog.getContext();
                    String string;
                    // Holding aptLock keeps this install from overlapping any other work
                    // synchronized on the same lock.
                    synchronized (PhpRuntimeUtils.aptLock) {
                        string = PhpRuntimeUtils.installPhp(context, message);
                    }
                    LiveOpLogger.logInfo("php", "install ok bin=" + string);
                    // The binary path travels to the UI side as the source of a new kind-0 task,
                    // along with the same view.
                    volumeDialog.postToUi(new InstallTask2(volumeDialog, targetView, string, 0));
                } catch (Throwable throwable) {
                    LiveOpLogger.logErrorWithCause("php", "install fail src=" + message, throwable);
                    volumeDialog.postToUi(new InstallResultRunnable(volumeDialog, targetView, throwable, 0));
                }
            }
            return;
            default: {
                PhpSettingsDialog volumeDialog = owner;
                targetView = view;
                message = source;
                // This branch clears aptInstalling, a different flag from the installing
                // cleared by kind 0.
                volumeDialog.aptInstalling = false;
                if (targetView != null) {
                    targetView.setEnabled(true);
                }
                volumeDialog.refreshState();
                // A null or empty message falls back to a generic completion toast.
                ToastUtils.show(0, TextUtils.isEmpty(message) ? "PHP \u5b89\u88c5\u5b8c\u6210" : message);
            }
            return;
        }

    }
}
