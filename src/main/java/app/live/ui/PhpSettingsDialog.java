/*
 * Builds a settings dialog that controls a PHP runtime: it shows whether PHP is ready, lets the
 * user pick or clear a package path, choose a port, toggle the environment and the launch-time
 * startup mode, and start, stop, test, install or uninstall PHP. The constructor wires every
 * button to the single onClick switch and calls refreshState once, so the labels match the stored
 * settings before the dialog appears. Longer actions are handed off as task objects that carry
 * this dialog. The installing and aptInstalling flags reject a second install while one is still
 * marked as running.
 */
package app.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import app.log.LiveOpLogger;
import app.runtime.AppConfig;
import app.runtime.PhpRuntimeUtils;
import app.runtime.Python3Runtime;
import app.runtime.ToastUtils;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * PHP 设置对话框
 */
public final class PhpSettingsDialog extends ImmersiveDialog implements View.OnClickListener {

    /**
     * Activity resolved from the constructor context. It may be null, so the click handlers scan
     * the context again before they use an activity.
     */
    public final Activity activity;
    public final EditText pathInput;
    public final EditText portInput;
    public final TextView statusText;
    public final View statusIcon;
    public final TextView startupModeView;
    public final TextView envToggleView;

    /**
     * Set before an install task is queued and checked to reject repeated taps. Being volatile, a
     * change made on any thread is visible to the click handler.
     */
    public volatile boolean installing;
    public volatile boolean aptInstalling;

    public PhpSettingsDialog(Context context) {
        super(context, R.style.live_dialog_theme);
        activity = PlayerUtils.scanForActivity(context);
        setContentView(R.layout.dialog_live_php_settings);
        setCanceledOnTouchOutside(true);
        pathInput = findViewById(R.id.et_source);
        portInput = findViewById(R.id.et_port);
        statusText = findViewById(R.id.tv_status);
        statusIcon = findViewById(R.id.tv_status_icon);
        startupModeView = findViewById(R.id.tv_startup_mode);
        envToggleView = findViewById(R.id.tv_env_toggle);

        findViewById(R.id.tv_file).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_random_port).setOnClickListener(this);
        findViewById(R.id.tv_install).setOnClickListener(this);
        findViewById(R.id.tv_install_apt).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tv_stop).setOnClickListener(this);
        findViewById(R.id.tv_test).setOnClickListener(this);
        findViewById(R.id.tv_uninstall).setOnClickListener(this);
        // 启动方式：启动时运行或手动运行 HTTP。
        if (startupModeView != null) {
            // Guarded because findViewById returns null when the layout lacks this view.
            startupModeView.setOnClickListener(this);
        }
        if (envToggleView != null) {
            envToggleView.setOnClickListener(this);
        }

        // A non-empty result is shown in the path field. An empty one leaves the field blank.
        String source = (String) androidx.activity.result.ResultUtils.getPreference("PHP_PACKAGE_SOURCE", "");
        if (!TextUtils.isEmpty(source)) {
            pathInput.setText(source);
        }
        if (portInput != null) {
            portInput.setText(String.valueOf(AppConfig.getInstance().getPhpHttpPort()));
        }
        // Runs before the dialog is shown, so the status, startup-mode and environment labels
        // already reflect the current settings.
        refreshState();
        setOnShowListener(new DialogShowListener(this, 10));
    }

    /**
     * Re-reads PHP readiness and the AppConfig flags, then redraws the status text, the icon and
     * both toggle labels, so it can be called again after any setting changes. When the
     * environment is off, the startup-mode toggle is disabled, made unfocusable and dimmed to 35%
     * alpha, so it cannot be flipped while PHP is unavailable.
     */
    public final void refreshState() {
        boolean ready = PhpRuntimeUtils.isPhpReady(getContext());
        statusText.setText(PhpRuntimeUtils.phpStatus(getContext()));
        if (statusIcon != null) {
            statusIcon.setBackgroundResource(ready ? R.drawable.ic_case_inheritable_true : R.drawable.ic_case_inheritable_false);
        }
        if (startupModeView != null) {
            startupModeView.setText(AppConfig.getInstance().isStartOnLaunch() ? "启动运行" : "手动运行");
            boolean envEnabled = AppConfig.getInstance().isPhpEnabled();
            startupModeView.setEnabled(envEnabled);
            startupModeView.setClickable(envEnabled);
            startupModeView.setFocusable(envEnabled);
            startupModeView.setAlpha(envEnabled ? 1f : 0.35f);
        }
        // PHP 环境开关（脚本与 HTTP）
        if (envToggleView != null) {
            envToggleView.setText(AppConfig.getInstance().isPhpEnabled() ? "环境开" : "环境关");
        }
    }

    /**
     * Queues the runnable on the decor view when the window exists. Otherwise it runs immediately
     * on the caller's thread, so callers must handle either path.
     */
    public final void postToUi(Runnable run) {
        View v = getWindow() != null ? getWindow().getDecorView() : null;
        if (v != null) {
            v.post(run);
        } else {
            run.run();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clear) {
            pathInput.setText("");
            // The stored install source is cleared together with the field.
            AppConfig.getInstance().setInstallSource("");
            ToastUtils.show(2, "已清空路径");
        } else if (id == R.id.tv_file) {
            Activity act = activity != null ? activity : PlayerUtils.scanForActivity(getContext());
            if (act == null) {
                ToastUtils.show(2, "打开文件管理器失败");
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // LivePlayActivity routes the pick through its own startFilePicker, while other
                // activities get a system chooser. Both paths use request code 1004, which the
                // result handler has to match.
                if (act instanceof LivePlayActivity) {
                    ((LivePlayActivity) act).launchForResult(1004, intent);
                } else {
                    act.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1004);
                }
            } catch (Exception e) {
                androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
            }
        } else if (id == R.id.tv_random_port) {
            // Example: an input of 8080 keeps 8080. An input of 80, empty text or non-numeric text
            // all give 9980, because values outside 1024..65535 and parse failures fall back to
            // the default.
            int port = 9980;
            try {
                String raw = portInput != null && portInput.getText() != null ? portInput.getText().toString().trim() : "";
                int p = TextUtils.isEmpty(raw) ? 9980 : Integer.parseInt(raw);
                if (p >= 1024 && p <= 65535) {
                    port = p;
                }
            } catch (Exception ignored) {
            }
            if (portInput != null) {
                portInput.setText(String.valueOf(port));
            }
            // The checked port, which is also written back to the field, is passed to TaskRunnable kind 1
            // together with this dialog.
            kotlin.collections.BackgroundExecutors.execute(new TaskRunnable(port, 1, this));
        } else if (id == R.id.tv_env_toggle) {
            boolean on = AppConfig.getInstance().isPhpEnabled();
            // Saves the inverse of the current flag. on holds the value before the toggle, so on
            // being true means the environment is being switched off.
            ConcatUtils.saveBoolean("PHP运行启用", !on);
            if (on) {
                // 环境关闭时停止 HTTP 服务
                PhpRuntimeUtils.stopProcess();
            }
            refreshState();
            ToastUtils.show(2,
                    on ? "已关：PHP 环境不可用（脚本与 HTTP）" : "已开：允许 PHP 环境（脚本与 HTTP）");
        } else if (id == R.id.tv_startup_mode) {
            // 切换 HTTP 启动运行 / 手动运行
            boolean startLaunch = AppConfig.getInstance().isStartOnLaunch();
            // Stores the inverted launch flag directly under its own key. The toast text is chosen
            // from the value before the flip.
            Hawk.put("PHP启动时运行", !startLaunch);
            refreshState();
            ToastUtils.show(2, startLaunch
                    ? "已设为手动运行 HTTP"
                    : "已设为启动运行 HTTP");
        } else if (id == R.id.tv_start) {
            kotlin.collections.BackgroundExecutors.execute(new ServerTask(this, 0));
        } else if (id == R.id.tv_stop) {
            // The state is refreshed right after stopping, so the status icon shows the stopped
            // state.
            PhpRuntimeUtils.stopProcess();
            refreshState();
            ToastUtils.show(2, "HTTP 已停止（目录内脚本将走 CLI，直到再次启动）");
        } else if (id == R.id.tv_install) {
            // An empty path aborts before the busy check, so nothing is locked or disabled.
            String text = pathInput.getText() == null ? "" : ConcatUtils.readEditText(pathInput);
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show(2, "请填写或选择外部包路径");
                return;
            }
            if (installing) {
                ToastUtils.show(2, "正在安装，请稍候…");
                return;
            }
            // The flag is set and the button disabled before the task is queued, which blocks a
            // second install from a quick double tap. InstallTask2 receives the path and the
            // button.
            installing = true;
            View installBtn = findViewById(R.id.tv_install);
            if (installBtn != null) {
                installBtn.setEnabled(false);
            }
            // The source is saved before installing begins, so it persists whatever the install
            // result.
            AppConfig.getInstance().setInstallSource(text);
            ToastUtils.show(2, "正在安装…");
            LiveOpLogger.logInfo("php", "install start src=" + text);
            kotlin.collections.BackgroundExecutors.execute(new InstallTask2(this, text, installBtn));
        } else if (id == R.id.tv_install_apt) {
            // Ubuntu + proot：用 apt 安装 PHP（有网时）
            if (aptInstalling) {
                ToastUtils.show(2, "正在 apt 安装，请稍候…");
                return;
            }
            // Requires the Ubuntu check to pass. The busy flag is not set on failure, so the user
            // can retry after setup.
            if (!Python3Runtime.isUbuntuReady(getContext())) {
                ToastUtils.show(2, "仅 Ubuntu 模式可用：请先解压 ubuntu-base + proot");
                return;
            }
            aptInstalling = true;
            View aptBtn = findViewById(R.id.tv_install_apt);
            if (aptBtn != null) {
                aptBtn.setEnabled(false);
            }
            ToastUtils.show(2, "正在 apt 安装 PHP（需联网，可能较久）…");
            LiveOpLogger.logInfo("php", "apt install start");
            kotlin.collections.BackgroundExecutors.execute(new app.zalrevex.TaskRunnable(this, aptBtn, 16));
        } else if (id == R.id.tv_test) {
            kotlin.collections.BackgroundExecutors.execute(new ServerTask(this, 1));
        } else if (id == R.id.tv_uninstall) {
            // 卸载前二次确认
            Activity act = activity != null ? activity : PlayerUtils.scanForActivity(getContext());
            if (act == null) {
                ToastUtils.show(2, "无法打开确认窗口");
                return;
            }
            // Builds a confirmation dialog on the activity. Cancel only dismisses it, while the
            // confirm listener receives both this dialog and the confirmation dialog.
            ImmersiveDialog confirm = new ImmersiveDialog(act, R.style.live_msg_dialog_theme);
            confirm.setContentView(R.layout.dialog_live_common);
            confirm.setCanceledOnTouchOutside(true);
            TextView title = confirm.findViewById(R.id.tv_title);
            TextView msg = confirm.findViewById(R.id.tv_message);
            TextView yes = confirm.findViewById(R.id.tv_confirm);
            TextView no = confirm.findViewById(R.id.tv_cancel);
            title.setText("删除提示 !");
            msg.setText("是否卸载 PHP 环境？");
            yes.setText("确定");
            no.setText("取消");
            no.setOnClickListener(new DismissClickListener(confirm, 2));
            yes.setOnClickListener(new ActionClickListener(this, confirm, 9));
            confirm.show();
        }
    }

    /**
     * 关闭时若 LivePlayActivity 仍持有本对话框，则清除该引用。
     */
    @Override
    public final void onStop() {
        // Clears the reference only when it points to this instance, so a different dialog stored
        // there is left alone.
        LiveActionTarget t = LivePlayActivity.actionTarget;
        if (t != null && t.confirmDialog == this) {
            t.confirmDialog = null;
        }
        super.onStop();
    }
}
