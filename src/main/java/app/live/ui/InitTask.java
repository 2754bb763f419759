/*
 * Prepares the APK update dialog. Kind 0 runs in the background: it removes the file a previous
 * download left in the download directory, then hands kind 1 to the UI thread, which binds the
 * dialog's views: the message view closes the dialog, the action view starts the download, and
 * the progress layout stays hidden until then.
 */
package app.live.ui;

import android.view.View;

import com.github.tvbox.osc.R;

import java.io.File;

public final class InitTask implements Runnable {
    public final ApkDownloader owner;
    public final int kind;

    public InitTask(ApkDownloader owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            File old = new File(ApkDownloader.downloadDir + "ApkUpdate.apk");
            if (old.exists()) {
                old.delete();
            }
            owner.activity.runOnUiThread(new InitTask(owner, 1));
            return;
        }
        ApkDownloader dialog = owner;
        dialog.messageView = dialog.findViewById(R.id.tv_message);
        dialog.hintView = dialog.findViewById(R.id.tv_hint);
        dialog.actionText = dialog.findViewById(R.id.apkAction);
        dialog.progressBar = dialog.findViewById(R.id.apkProgress);
        dialog.progressLayout = dialog.findViewById(R.id.apkProgressLayout);
        if (dialog.messageView != null) {
            dialog.messageView.setOnClickListener(dialog);
        }
        if (dialog.actionText != null) {
            dialog.actionText.setOnClickListener(dialog);
        }
        if (dialog.progressLayout != null) {
            dialog.progressLayout.setVisibility(View.GONE);
        }
    }
}
