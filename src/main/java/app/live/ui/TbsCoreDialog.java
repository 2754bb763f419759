/*
 * Builds one of two settings dialogs, chosen by which constructor runs and recorded in mode: a
 * live-source conf path editor, or an X5 core package manager. Both variants share one click
 * handler, plus an onCreate and an onStop that branch on mode. The host field holds the partner
 * object for the current mode. The conf variant saves the path, tells the owning screen to reload
 * and may retry playback. The core variant stores a package path, installs from it and shows
 * install state through updateStatus, while onStop drops the key handler's static reference to the
 * closing dialog.
 */
package app.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;

import app.log.X5WebViewManager;
import app.media3.WebEngine;
import app.player.PlayerConfigHelper;
import app.runtime.ToastUtils;
import xyz.doikki.videoplayer.util.PlayerUtils;

public final class TbsCoreDialog extends ImmersiveDialog implements View.OnClickListener {
    /**
     * Owning activity found from the context. It may be null, so the browse and status handlers
     * look it up again from getContext() before giving up.
     */
    public final android.app.Activity activity;
    public final EditText pathInput;
    /** Mode 0: the {@link MultiCallback}; mode 1: the status {@link TextView}. */
    public final Object host;
    /** 0: conf path dialog; 1: X5 core package dialog. */
    public final int mode;

    /**
     * Conf path variant: wires the four x5 buttons and prefills the input with the saved conf
     * path, leaving the field blank when none is saved.
     */
    public TbsCoreDialog(Context context, MultiCallback callback) {
        super(context, R.style.LiveDialog);
        mode = 0;
        this.host = callback;
        this.activity = PlayerUtils.scanForActivity(context);
        setContentView(R.layout.dialog_live_x5);
        setCanceledOnTouchOutside(true);
        pathInput = findViewById(R.id.et_x5_conf);
        findViewById(R.id.btn_x5_browse).setOnClickListener(this);
        findViewById(R.id.btn_x5_status).setOnClickListener(this);
        findViewById(R.id.btn_x5_clear).setOnClickListener(this);
        findViewById(R.id.btn_x5_save).setOnClickListener(this);
        String savedPath = app.runtime.AppConfig.getInstance().getMpvConfSource();
        if (!android.text.TextUtils.isEmpty(savedPath)) {
                pathInput.setText(savedPath);
            }
        setOnShowListener(new DialogShowListener(this, 6));
    }

    @Override
    public final void onClick(View v) {
        // Mode 1 falls to default, which handles the tbs buttons, and mode 0 handles the x5
        // buttons. A button id from the other layout simply returns.
        switch (mode) {
            default: {
                int id = v.getId();
                android.app.Activity act = this.activity;
                // Opens a system picker for any openable file. Request code 1005 keeps this result
                // apart from the 1003 used by the conf browse button. LivePlayActivity gets the
                // raw intent through its own launcher, and other activities get a chooser.
                if (id == R.id.btn_tbs_browse) {
                    if (act == null) act = PlayerUtils.scanForActivity(getContext());
                    if (act == null) {
                        ToastUtils.show(2, "打开文件管理器失败");
                        return;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        if (act instanceof LivePlayActivity) {
                            ((LivePlayActivity) act).launchForResult(1005, intent);
                        } else {
                            act.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1005);
                        }
                    } catch (Exception e) {
                        androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
                    }
                    return;
                }
                if (id == R.id.btn_tbs_status) {
                    if (act == null) act = PlayerUtils.scanForActivity(getContext());
                    if (!(act instanceof LivePlayActivity)) {
                        ToastUtils.show(2, "无法打开 TBS 调试页");
                        return;
                    }
                    final LivePlayActivity lpa = (LivePlayActivity) act;
                    // Each step is wrapped on its own, so a failure in X5 init, in closing this
                    // dialog or in closing the key handler's popup still lets the debug page open.
                    try { X5WebViewManager.getInstance(lpa.getApplicationContext()).initX5(); } catch (Throwable ignored) {}
                    try { dismiss(); } catch (Throwable ignored) {}
                    try { app.live.ui.LiveActionTarget h = LivePlayActivity.actionTarget; if (h != null) { android.widget.PopupWindow p = h.popupWindow; if (p != null && p.isShowing()) p.dismiss(); } } catch (Throwable ignored) {}
                    lpa.openUrl(-1, "https://debugtbs.qq.com", false);
                    return;
                }
                // Empties both the field and the stored core path, then refreshes the status so
                // the shown package path matches the stored setting.
                if (id == R.id.btn_tbs_clear) {
                    pathInput.setText("");
                    app.runtime.AppConfig.getInstance().setX5CorePath("");
                    pathInput.setHint("x5.tbs.apk");
                    updateStatus();
                    ToastUtils.show(2, "已恢复默认路径");
                    return;
                }
                if (id == R.id.btn_tbs_save) {
                    // The entered text is normalized first. A blank result does not overwrite the
                    // stored path, so saving an empty field retries with the previously stored
                    // package.
                    String path = X5WebViewManager.normalizePath(pathInput.getText() != null ? ConcatUtils.readEditText(pathInput) : "");
                    if (!android.text.TextUtils.isEmpty(path)) {
                        app.runtime.AppConfig.getInstance().setX5CorePath(path);
                    }
                    // Existence is checked on the stored path, not the raw input. If that file is
                    // missing, the install is skipped and only the status is refreshed.
                    String packagePath = app.runtime.AppConfig.getInstance().getX5CorePath();
                    if (!new java.io.File(packagePath).exists()) {
                        ToastUtils.show(1, "内核包不存在：\n" + packagePath);
                        updateStatus();
                        return;
                    }
                    // Installs from the stored package with argument true, then refreshes the
                    // status line so the new install state shows.
                    X5WebViewManager.getInstance(getContext().getApplicationContext()).installX5Core(true);
                    updateStatus();
                    return;
                }
                return;
            }
            case 0: {
                int id = v.getId();
                if (id == R.id.btn_x5_browse) {
                    // Same picker flow as the core browse button, but with request code 1003 so
                    // the result is read as a conf file.
                    Activity act = this.activity != null ? this.activity : PlayerUtils.scanForActivity(getContext());
                    if (act == null) {
                        ToastUtils.show(2, "打开文件管理器失败");
                        return;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        if (act instanceof LivePlayActivity) {
                            ((LivePlayActivity) act).launchForResult(1003, intent);
                        } else {
                            act.startActivityForResult(Intent.createChooser(intent, "选择文件"), 1003);
                        }
                    } catch (Exception e) {
                        androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
                    }
                    return;
                }
                if (id == R.id.btn_x5_status) {
                    // Opens a separate status dialog and passes this dialog wrapped in a
                    // MultiCallback with code 7.
                    new StatusDialog(getContext(), new MultiCallback(this, 7)).show();
                    return;
                }
                if (id == R.id.btn_x5_clear) {
                    // Clears only the field. The stored conf path is kept until a non-empty save.
                    this.pathInput.setText("");
                    return;
                }
                if (id == R.id.btn_x5_save) {
                    String path = this.pathInput.getText() != null ? ConcatUtils.readEditText(this.pathInput) : "";
                    // An empty path is rejected with a toast and the dialog stays open.
                    if (android.text.TextUtils.isEmpty(path)) {
                        ToastUtils.show(2, "请填写 conf 路径或远程地址，或点「编辑自定义」");
                        return;
                    }
                    app.runtime.AppConfig.getInstance().setMpvConfSource(path);
                    ToastUtils.show(2, "conf 路径已保存");
                    // host is the callback given to the conf constructor, and its target is cast
                    // to MpvSettingsPanel. That screen relabels the conf and, for GPU player types,
                    // retries playback when it has a retry handler.
                    MultiCallback cb = (MultiCallback) this.host;
                    if (cb != null) {
                        MpvSettingsPanel screen = (MpvSettingsPanel) cb.target;
                        screen.refreshCustomConfLabel();
                        if (PlayerConfigHelper.isGpuPlayerType()) {
                            PlayerRetryHandler retry = screen.changeListener;
                            if (retry != null) retry.retryPlayback();
                        }
                    }
                    // The dialog closes only after a successful save.
                    dismiss();
                }
                return;
            }
        }
    }

    /** Shows the X5 install state, the web core preference and the core package path. */
    public void updateStatus() {
        // Valid only in mode 1, where host is the status TextView. X5 is initialised first so the
        // installed, loadable and version queries read current state. Each query that may throw
        // falls back to false or 0.
        Context applicationContext = getContext().getApplicationContext();
        X5WebViewManager x5Manager = X5WebViewManager.getInstance(applicationContext);
        try { x5Manager.initX5(); } catch (Throwable ignored) {}
        String packagePath = app.runtime.AppConfig.getInstance().getX5CorePath();
        boolean packExists = new File(packagePath).exists();
        boolean installed = x5Manager.isX5Installed();
        boolean loadable = false;
        try { loadable = x5Manager.isX5Loadable(); } catch (Throwable ignored) {}
        int version = 0;
        try { version = com.tencent.smtt.sdk.QbSdk.getTbsVersion(applicationContext); } catch (Throwable ignored) {}

        StringBuilder statusText = new StringBuilder();
        statusText.append(installed ? "已安装 X5" : "未安装 X5");
        // The version is shown only when it is positive, so an unknown version of 0 is left out.
        if (version > 0) statusText.append("（版本 ").append(version).append("）");
        statusText.append(loadable ? " · 可加载" : " · 暂不可加载");
        int engine = app.runtime.AppConfig.getInstance().getWebViewType();
        // Preference 1 shows X5 and 2 shows automatic together with the engine actually in use
        // this run; anything else shows system. For example, preference 2 while the system WebView
        // is active reads as automatic, system this time.
        statusText.append("\n当前偏好：").append(engine == 1 ? "X5内核" : (engine == 2 ? ConcatUtils.appendTwoStrings(new StringBuilder("自动内核（本次"), WebEngine.useSystemEngine() ? "系统" : "X5", "）") : "系统内核"));
        statusText.append("\n内核包：").append(packagePath).append(packExists ? "（文件存在）" : "（文件不存在）");
        ((TextView) this.host).setText(statusText.toString());
    }

    /**
     * Core package variant: host is the status TextView. The input is prefilled from the
     * X5_CORE_PATH key, or shows the x5.tbs.apk hint when that is empty. Status is filled at once
     * so it is visible on first show.
     */
    public TbsCoreDialog(Context context) {
        super(context, R.style.TbsDialog);
        mode = 1;
        this.activity = PlayerUtils.scanForActivity(context);
        setContentView(R.layout.dialog_tbs_core);
        setCanceledOnTouchOutside(true);
        pathInput = findViewById(R.id.et_tbs_path);
        host = findViewById(R.id.tv_tbs_status);
        findViewById(R.id.btn_tbs_browse).setOnClickListener(this);
        findViewById(R.id.btn_tbs_status).setOnClickListener(this);
        findViewById(R.id.btn_tbs_clear).setOnClickListener(this);
        findViewById(R.id.btn_tbs_save).setOnClickListener(this);
        app.runtime.AppConfig.getInstance();
        String savedPath = Hawk.get("X5_CORE_PATH", "");
        if (!android.text.TextUtils.isEmpty(savedPath)) {
            pathInput.setText(savedPath);
        } else {
            pathInput.setHint("x5.tbs.apk");
        }
        updateStatus();
        setOnShowListener(new DialogShowListener(this, 13));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The conf variant dims the background to half after the base setup, while the core
        // variant keeps the style's defaults.
        switch (mode) {
            case 0: {
                super.onCreate(savedInstanceState);
                android.view.Window window = getWindow();
                if (window != null) {
                    android.view.WindowManager.LayoutParams params = window.getAttributes();
                    params.dimAmount = 0.5f;
                    window.setAttributes(params);
                }
                return;
            }
            default: {
                super.onCreate(savedInstanceState);
                return;
            }
        }
    }

    @Override
    public final void onStop() {
        // The live key handler keeps a static reference to the open dialog: adapter2 for the conf
        // variant and groups for the core variant. It is cleared only if it still points to this
        // instance, so a newer dialog's reference survives.
        switch (mode) {
            case 0: {
                app.live.ui.LiveActionTarget handler = LivePlayActivity.actionTarget;
                if (handler != null && handler.adapter2 == this) {
                    handler.adapter2 = null;
                }
                super.onStop();
                return;
            }
            default: {
                app.live.ui.LiveActionTarget handler = LivePlayActivity.actionTarget;
                if (handler != null && handler.groups == this) {
                    handler.groups = null;
                }
                super.onStop();
                return;
            }
        }
    }
}
