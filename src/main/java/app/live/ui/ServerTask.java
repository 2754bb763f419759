/*
 * Runs PHP runtime work chosen by kind and reports back through the dialog's postToUi, reusing
 * this class for the UI step. Kind 0 starts the PHP HTTP service and on success posts kind 2,
 * which refreshes the dialog and shows the local URL in a toast. Kind 1 posts the PHP version in a
 * MaintenanceTask. Any Throwable is posted as an ErrorReporter, with code 5 for starting and 3 for
 * the version check.
 */
package app.live.ui;

import android.content.Context;

import java.io.IOException;

import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;

public final class ServerTask implements Runnable {
    public final int kind;
    public final PhpSettingsDialog target;

    public ServerTask(PhpSettingsDialog target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void run() {
        switch (kind) {
            case 0: {PhpSettingsDialog dialog = target;
                    try {
                        PhpRuntimeUtils.startPhpHttpService(dialog.getContext());
                        dialog.postToUi(new ServerTask(dialog, 2));
                    } catch (Throwable e) {
                        dialog.postToUi(new ErrorReporter(5, e));
                    }
                    return;}
            case 1: {PhpSettingsDialog dialog = target;
                    try {
                        Context context = dialog.getContext();
                        if (!PhpRuntimeUtils.isPhpReady(context)) {
                            // A missing runtime is raised as an IOException, so it takes the same
                            // error path as any other failure.
                            throw new IOException("PHP 未安装");
                        }
                        String version = PhpRuntimeUtils.getPhpVersion(context);
                        dialog.postToUi(new MaintenanceTask(version, 2));
                    } catch (Throwable e) {
                        dialog.postToUi(new ErrorReporter(3, e));
                    }
                    return;}
            default:
                target.refreshState();
                ToastUtils.show(0, "HTTP 已启动\n" + PhpRuntimeUtils.getLocalUrl());
                return;
        }
    }
}
