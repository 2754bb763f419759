/*
 * Dialog that downloads an APK update from the live player and hands it to the system installer.
 * The constructor fixes the shared download directory and passes an InitTask to BackgroundExecutors.execute. Tapping the
 * action view runs installTask on a new thread and shows the progress layout, while installHandler
 * runs on the main looper. installApk checks the file at the static installPath, sends the user to
 * the unknown-sources setting when install permission is missing, and otherwise opens the package
 * installer.
 */
package app.live.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;

public final class ApkDownloader extends ImmersiveDialog implements View.OnClickListener {

    /**
     * Shared across instances; the constructor always ends it with a slash.
     */
    public static String downloadDir;
    public ProgressBar progressBar;
    public int progress;
    public int selectedIndex;
    public int count;
    public boolean loading;
    public boolean cancelled;
    public TextView messageView;
    public FrameLayout progressLayout;
    public TextView hintView;
    public String name;
    public String version;
    public TextView actionText;
    public final LivePlayActivity activity;
    public boolean redirectToSettings;
    public static String installPath;
    /** The update package's URL, which the download task fetches. */
    public static String savedPath;
    public final DispatchTask2 installTask = new DispatchTask2(this, 4);
    public final InstallHandler installHandler = new InstallHandler(this, Looper.getMainLooper(), 1);
    public ApkDownloader(LivePlayActivity activity) {
        super(activity);
        this.cancelled = false;
        setContentView(R.layout.dialog_apk_updater);

        this.activity = activity;
        setCancelable(false);
        // Prefers the app's external Documents directory and falls back to internal files when
        // external storage is unavailable.
        File cacheDir = activity.getExternalFilesDir("Documents");
        downloadDir = (cacheDir != null
                        ? cacheDir.getAbsolutePath()
                        : activity.getFilesDir().getAbsolutePath())
                      + "/";
        kotlin.collections.BackgroundExecutors.execute(new InitTask(this, 0));
    }

    public final void installApk() {
        if (TextUtils.isEmpty(ApkDownloader.installPath)) {
            ToastUtils.show(2, "安装包路径无效");
            return;
        }
        File apkFile = new File(ApkDownloader.installPath);
        // A missing or zero-length file counts as an incomplete download, so nothing is launched.
        if (!apkFile.exists() || apkFile.length() <= 0L) {
            ToastUtils.show(2, "安装包下载不完整，请重试");
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        Context ctx = activity;
        // From API 26 installing needs the unknown-sources permission. Without it the user is sent
        // to this app's settings page and the method stops, leaving the file in place.
        if (sdk >= 26 && !ctx.getPackageManager().canRequestPackageInstalls()) {
            redirectToSettings = true;
            try {
                Intent intent = new Intent(
                        "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                        Uri.parse("package:" + ctx.getPackageName()));
                intent.addFlags(268435456);
                ctx.startActivity(intent);
                ToastUtils.show(2, "请允许安装未知应用后返回自动安装");
            } catch (Exception ignored) {
                ToastUtils.show(2, "请在系统设置中允许安装未知应用");
            }
            return;
        }
        try {
            Intent installIntent = new Intent("android.intent.action.VIEW");
            installIntent.addFlags(268435456);
            Uri apkUri;
            // From API 24 a file URI cannot be shared with another app, so a FileProvider content
            // URI under the package name plus .fileprovider is used, with an extra flag set. Older
            // versions use the file path directly.
            if (sdk >= 24) {
                installIntent.addFlags(1);
                apkUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apkFile);
            } else {
                apkUri = Uri.fromFile(apkFile);
            }
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            ctx.startActivity(installIntent);
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show(2, "无法打开安装界面，请手动安装");
        }
    }

    @Override
    public final void onClick(View view) {
        // The message view acts as a close button, and any other click target starts the install
        // task.
        if (view.getId() == R.id.tv_message) {
            dismiss();
            return;
        }
        new Thread(installTask).start();
        progressLayout.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }
}
