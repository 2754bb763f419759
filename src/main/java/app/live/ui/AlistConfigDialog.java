/*
 * Settings dialog for a local Alist runtime. It lets the user set a package path and port,
 * install, start, stop or remove the runtime, switch the environment and run-on-boot options, open
 * the admin page and copy the WebDAV address. Every button goes through onClick, which writes
 * choices to AppConfig or Hawk, calls PhpRuntimeUtils or hands a task object to BackgroundExecutors.execute, and usually
 * ends with refreshState. refreshState redraws all status texts from stored settings and runtime
 * checks. The port field is always read through getPort, so invalid text never reaches AppConfig,
 * and onStop detaches the dialog from the static LivePlayActivity.actionTarget.
 */
package app.live.ui;

import com.github.tvbox.osc.R;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ResultUtils;

import app.zalrevex.TaskRunnable;
import app.log.LiveOpLogger;
import app.runtime.AppConfig;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;
import kotlin.collections.BackgroundExecutors;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import xyz.doikki.videoplayer.util.PlayerUtils;

public final class AlistConfigDialog extends ImmersiveDialog implements View.OnClickListener {

    /**
     * Host activity found from the constructor's context. It can be null, so handlers that need an
     * activity scan getContext() again and stop with a toast if that also fails.
     */
    public final Activity activity;
    public final EditText portInput;
    public final EditText pathInput;

    public final TextView infoText;
    public final TextView bootModeButton;
    public final TextView envToggle;
    public final TextView adminText;
    public final TextView passwordText;
    public final View statusIcon;

    /**
     * Raised when an install begins; while it is true, another Install press only shows a wait
     * toast. It is volatile so that a write is visible across threads.
     */
    public volatile boolean installing;

    public AlistConfigDialog(final Context context) {
        super(context, R.style.BaseDialogTranslucent);
        activity = PlayerUtils.scanForActivity(context);
        setContentView(R.layout.dialog_alist_config);
        setCanceledOnTouchOutside(true);

        pathInput = findViewById(R.id.input_package);
        portInput = findViewById(R.id.input_port);
        infoText = findViewById(R.id.text_info);
        adminText = findViewById(R.id.text_admin);
        passwordText = findViewById(R.id.text_password);
        bootModeButton = findViewById(R.id.button_boot_mode);
        envToggle = findViewById(R.id.button_env);
        statusIcon = findViewById(R.id.status_icon);

        findViewById(R.id.button_pick).setOnClickListener(this);
        findViewById(R.id.button_clean).setOnClickListener(this);
        findViewById(R.id.button_install).setOnClickListener(this);
        findViewById(R.id.button_start).setOnClickListener(this);
        findViewById(R.id.button_stop).setOnClickListener(this);
        findViewById(R.id.button_about).setOnClickListener(this);
        findViewById(R.id.button_copy).setOnClickListener(this);
        findViewById(R.id.button_delete).setOnClickListener(this);
        findViewById(R.id.button_manage).setOnClickListener(this);

        if (bootModeButton != null) bootModeButton.setOnClickListener(this);
        if (envToggle != null) envToggle.setOnClickListener(this);

        // Only a non-empty result for ALIST_PACKAGE_SOURCE replaces the field text, so an empty
        // result keeps the layout's initial text.
        String saved = (String) ResultUtils.getPreference("ALIST_PACKAGE_SOURCE", "");
        if (!TextUtils.isEmpty(saved)) pathInput.setText(saved);
        portInput.setText(String.valueOf(AppConfig.getInstance().getAlistPort()));
        // refreshState runs before the show listener is attached, so the status texts are filled
        // before the dialog first appears.
        refreshState();
        setOnShowListener(new DialogShowListener(this, 0));
    }

    /**
     * Rebuilds every status view from runtime checks and AppConfig and keeps no state of its own,
     * so calling it after any change resyncs the display. The optional views are null-checked
     * because the layout may omit them.
     */
    public final void refreshState() {
        boolean installed = PhpRuntimeUtils.isInstalled(getContext());
        boolean running = PhpRuntimeUtils.isRunning();
        infoText.setText(PhpRuntimeUtils.getStatusText(getContext()));
        if (statusIcon != null) {
            // The icon uses the on background when the runtime is running or merely installed, so
            // an installed but stopped runtime still shows as on.
            boolean ready = running || installed;
            statusIcon.setBackgroundResource(ready ? R.drawable.bg_status_alist_on : R.drawable.bg_status_alist_off);
        }
        if (bootModeButton != null) {
            bootModeButton.setText(
                    AppConfig.getInstance().isAlistRunOnBoot() ? "启动运行" : "手动运行");
            boolean envEnabled = AppConfig.getInstance().isAlistEnabled();
            // With the environment off, the boot-mode button is disabled, unclickable, unfocusable
            // and dimmed to 35% opacity. The run-on-boot choice can therefore change only while
            // the environment is on.
            bootModeButton.setEnabled(envEnabled);
            bootModeButton.setClickable(envEnabled);
            bootModeButton.setFocusable(envEnabled);
            bootModeButton.setAlpha(envEnabled ? 1f : 0.35f);
        }
        if (envToggle != null) {
            envToggle.setText(AppConfig.getInstance().isAlistEnabled() ? "环境开" : "环境关");
        }
        String pwd = (String) ResultUtils.getPreference("ALIST_ADMIN_PASSWORD", "");
        // When no admin password is stored, a fixed default text is shown in its place.
        if (TextUtils.isEmpty(pwd)) pwd = "<ADMIN_PASSWORD>";
        if (passwordText != null) {
            passwordText.setText("账号 admin / 密码 " + pwd + "（无需注册，启动时自动写入；可在管理页修改）");
        }
        // The admin and WebDAV addresses are written only when the runtime is installed; otherwise
        // the view keeps whatever it already showed.
        if (adminText != null && installed) {
            adminText.setText("本机管理: " + PhpRuntimeUtils.getAdminUrl()
                    + "\n网盘 WebDAV: " + PhpRuntimeUtils.getWebDavUrl(getContext())
                    + "\n点「打开管理」进 Alist；添加存储后，在「列表·网盘」用 WebDAV 填上面地址。");
        }
    }

    /**
     * Returns the typed port, or 5244 when the field is empty, not a number or outside 1024–65535.
     * For example, "8080" gives 8080, while "80" and "abc" both give 5244. The catch also covers
     * overflowing input such as "99999999999".
     */
    public final int getPort() {
        try {
            String text = portInput.getText() == null ? "" : portInput.getText().toString().trim();
            int p = TextUtils.isEmpty(text) ? 5244 : Integer.parseInt(text);
            return p >= 1024 && p <= 65535 ? p : 5244;
        } catch (Exception ignored) {
            return 5244;
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();

        // Clear empties both the field and the stored package path.
        if (id == R.id.button_clean) {
            pathInput.setText("");
            AppConfig.getInstance().setAlistPackagePath("");
            ToastUtils.show(2, "已清空路径");
            return;
        }

        // Uninstall first asks through a separate confirm dialog. Cancel only dismisses it; the
        // confirm button's DialogConfirmListener, built with this dialog, the confirm dialog and
        // kind 0, acts on the choice.
        if (id == R.id.button_delete) {
            Activity act = activity != null ? activity : PlayerUtils.scanForActivity(getContext());
            if (act == null) {
                ToastUtils.show(2, "无法打开确认窗口");
                return;
            }
            ImmersiveDialog dialog = new ImmersiveDialog(act, R.style.ConfirmDialogTranslucent);
            dialog.setContentView(R.layout.dialog_confirm_generic);
            dialog.setCanceledOnTouchOutside(true);
            TextView title = dialog.findViewById(R.id.dialog_title);
            TextView msg = dialog.findViewById(R.id.text_msg);
            TextView confirm = dialog.findViewById(R.id.btn_confirm);
            TextView cancel = dialog.findViewById(R.id.btn_cancel);
            title.setText("删除提示 !");
            msg.setText("是否卸载 Alist 运行文件？（数据目录保留）");
            confirm.setText("确定");
            cancel.setText("取消");
            cancel.setOnClickListener(cv -> dialog.dismiss());
            confirm.setOnClickListener(new ActionClickListener(this, dialog, 0));
            dialog.show();
            return;
        }

        // Opens a picker for any openable file with request code 1005. This dialog itself never
        // receives the result; it goes back through the host activity.
        if (id == R.id.button_pick) {
            Activity act = activity != null ? activity : PlayerUtils.scanForActivity(getContext());
            if (act == null) {
                ToastUtils.show(2, "打开文件管理器失败");
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // LivePlayActivity launches through its own launchForResult; any other activity
                // gets a chooser through startActivityForResult.
                if (act instanceof LivePlayActivity) {
                    ((LivePlayActivity) act).launchForResult(1005, intent);
                } else {
                    act.startActivityForResult(Intent.createChooser(intent, "选择文件"),
                            1005);
                }
            } catch (Exception e) {
                ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
            }
            return;
        }

        // Install needs a non-empty path and no install already in progress.
        if (id == R.id.button_install) {
            String path = pathInput.getText() == null ? "" : ConcatUtils.readEditText(pathInput);
            if (TextUtils.isEmpty(path)) {
                ToastUtils.show(2, "请填写或选择外部包路径");
                return;
            }
            if (installing) {
                ToastUtils.show(2, "正在安装，请稍候…");
                return;
            }
            // The flag is raised and the button disabled before the task is handed off, so
            // repeated presses cannot start a second install. The path and validated port are
            // stored before the hand-off.
            installing = true;
            View installBtn = findViewById(R.id.button_install);
            if (installBtn != null) installBtn.setEnabled(false);
            AppConfig.getInstance().setAlistPackagePath(path);
            AppConfig.getInstance().setAlistPort(getPort());
            ToastUtils.show(2, "正在安装…");
            LiveOpLogger.logInfo("alist", "install start src=" + path);
            // The task receives this dialog, the path and the disabled button.
            BackgroundExecutors.execute(new InstallTask(this, path, installBtn));
            return;
        }

        if (id == R.id.button_start) {
            // The validated port is stored before the start task (AlistDialogTask kind 1) is
            // handed to BackgroundExecutors.execute.
            AppConfig.getInstance().setAlistPort(getPort());
            BackgroundExecutors.execute(new DispatchTask(this, 1));
            return;
        }

        if (id == R.id.button_stop) {
            // Stop calls PhpRuntimeUtils.stop directly and then redraws the status.
            PhpRuntimeUtils.stop();
            refreshState();
            ToastUtils.show(2, "已停止");
            return;
        }

        // Writes the inverse of isAlistEnabled. Turning the environment off also calls stop, so
        // disabling takes effect at once. The toast wording follows the old value.
        if (id == R.id.button_env) {
            boolean enabled = AppConfig.getInstance().isAlistEnabled();
            ConcatUtils.saveBoolean("Alist运行启用", !enabled);
            if (enabled) PhpRuntimeUtils.stop();
            refreshState();
            ToastUtils.show(2, enabled ? "已关：Alist 环境不可用" : "已开：允许 Alist 环境");
            return;
        }

        // Flips the stored Hawk flag. Switching from manual to boot also hands AlistDialogTask
        // kind 2 to BackgroundExecutors.execute, while switching back to manual leaves the runtime as it is.
        if (id == R.id.button_boot_mode) {
            boolean autoBoot = AppConfig.getInstance().isAlistRunOnBoot();
            Hawk.put("Alist启动时运行", !autoBoot);
            refreshState();
            ToastUtils.show(2, autoBoot ? "已设为手动运行 Alist" : "已设为启动运行 Alist");
            if (!autoBoot) {
                BackgroundExecutors.execute(new DispatchTask(this, 2));
            }
            return;
        }

        // Manage saves the port, then needs an installed runtime and a LivePlayActivity host,
        // because the TaskRunnable is built with that player. Either failure ends with a toast.
        if (id == R.id.button_manage) {
            AppConfig.getInstance().setAlistPort(getPort());
            if (!PhpRuntimeUtils.isInstalled(getContext())) {
                ToastUtils.show(2, "请先安装 Alist");
                return;
            }
            Activity act = this.activity != null ? this.activity
                    : PlayerUtils.scanForActivity(getContext());
            if (!(act instanceof LivePlayActivity)) {
                ToastUtils.show(2, "无法打开管理页");
                return;
            }
            LivePlayActivity player = (LivePlayActivity) act;
            ToastUtils.show(2, "正在打开 Alist 管理…");
            BackgroundExecutors.execute(new TaskRunnable(this, player, 2));
            return;
        }

        // Copies the WebDAV address to the clipboard. If anything throws, the address is shown in
        // a toast instead, so the user can still read it.
        if (id == R.id.button_copy) {
            String url = PhpRuntimeUtils.getWebDavUrl(getContext());
            try {
                Context ctx = getContext();
                ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("alist-dav", url));
                ToastUtils.show(0, "已复制\n" + url);
            } catch (Throwable t) {
                ToastUtils.show(2, url);
            }
            return;
        }

        if (id == R.id.button_about) {
            BackgroundExecutors.execute(new DispatchTask(this, 3));
        }
    }

    /**
     * Posts to the decor view so the runnable runs on the UI thread. Without a window, it runs at
     * once on the caller's thread.
     */
    public final void runOnUi(Runnable runnable) {
        View decor = getWindow() != null ? getWindow().getDecorView() : null;
        if (decor != null) decor.post(runnable);
        else runnable.run();
    }

    @Override
    public final void onStop() {
        LiveActionTarget target = LivePlayActivity.actionTarget;
        // Clears the static back-reference only while it still points at this dialog, so stopping
        // an older dialog cannot drop a newer one registered in its place.
        if (target != null && target.alistConfigDialog == this) {
            target.alistConfigDialog = null;
        }
        super.onStop();
    }
}
