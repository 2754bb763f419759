/*
 * Shows the protocol engine's install state and drives install, uninstall, check and diagnostics
 * from one click handler. The constructor wires every button to onClick, restores the last package
 * path from the ku9_protocol preferences and calls refreshStatus. refreshStatus rereads
 * NativeLibInstaller each time, so any branch that changes the install calls it afterwards. The
 * volatile busy flag gates browse, install, uninstall/repair and check. The install and check
 * branches set it and hand work to a SwitchTask or TaskRunnable built with this dialog, and
 * nothing in this class ever sets it back to false.
 */
package app.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.util.ArrayList;

import app.zalrevex.TaskRunnable;
import app.log.LiveOpLogger;
import app.protocol2.NativeLibInstaller;
import app.runtime.ToastUtils;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 协议引擎安装弹窗。
 * 可通过文件选择器或手动输入路径指定引擎安装包，点「安装」后在后台安装；安装期间显示进度文字。
 */
public final class ProtocolDialog extends ImmersiveDialog implements View.OnClickListener {

    /**
     * Preferences file and key that hold the last package path; written only when an install
     * actually starts, and read once in the constructor.
     */
    private static final String PREFS = "ku9_protocol";
    private static final String KEY_PATH = "protocol_zip";
    public volatile boolean busy;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whatever
     * thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TextView tvState;
    public final TextView tags;
    public final EditText etPath;
    public final View statusIcon;

    public ProtocolDialog(Context context) {
        super(context, R.style.ImmersiveDialogTheme);
        setContentView(R.layout.dialog_protocol);
        setCanceledOnTouchOutside(true);
        tvState = findViewById(R.id.tv_ps_state);
        tags = findViewById(R.id.tv_ps_tags);
        etPath = findViewById(R.id.et_ps_path);
        statusIcon = findViewById(R.id.iv_ps_status);
        findViewById(R.id.btn_ps_browse).setOnClickListener(this);
        findViewById(R.id.btn_ps_install).setOnClickListener(this);
        findViewById(R.id.btn_ps_uninstall).setOnClickListener(this);
        findViewById(R.id.btn_ps_test).setOnClickListener(this);
        findViewById(R.id.btn_ps_check).setOnClickListener(this);
        findViewById(R.id.btn_ps_repair).setOnClickListener(this);
        // 恢复上次选择的路径
        String saved = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PATH, "");
        // An absent key yields the empty default, so the first time the dialog opens the path
        // field stays blank.
        if (!TextUtils.isEmpty(saved) && etPath != null) etPath.setText(saved);
        refreshStatus();
    }

    public final void refreshStatus() {
        Context ctx = getContext();
        // installed only chooses the icon; the state text comes separately from describeInstall.
        boolean installed = NativeLibInstaller.hasAnyLibrary(ctx);
        if (tvState != null) tvState.setText(NativeLibInstaller.describeInstall(ctx));
        // 已安装/未安装用不同图标切换
        if (statusIcon != null) {
            // Any failure while setting the background is swallowed, so the state text above and
            // the protocol list below are still updated.
            try { statusIcon.setBackgroundResource(installed ? R.drawable.bg_live_tag : R.drawable.bg_live_tag_off); }
            catch (Throwable ignore) {}
        }
        // 协议标签
        if (tags != null) {
            // Lists every name in LIB_NAMES, joined by two spaces, whether it is installed or not;
            // per-library availability is reported by the test button instead.
            tags.setText("支持协议：" + TextUtils.join("  ", NativeLibInstaller.LIB_NAMES));
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ps_browse) {
            if (busy) return;
            // The picker needs an Activity to deliver its result to; scanForActivity unwraps the
            // dialog's context, and a null result stops here with a toast.
            Activity act = PlayerUtils.scanForActivity(getContext());
            if (act == null) { ToastUtils.show(2, "打开文件管理器失败"); return; }
            try {
                Intent it = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
                // Both paths use request code 37665, so the picked file arrives under the same
                // code whether LivePlayActivity's startForResult or the plain chooser starts the
                // picker.
                if (act instanceof LivePlayActivity) {
                    ((LivePlayActivity) act).launchForResult(37665, it);
                } else {
                    act.startActivityForResult(Intent.createChooser(it, "选择协议引擎包"), 37665);
                }
            } catch (Exception e) {
                androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
            }
        } else if (id == R.id.btn_ps_install) {
            if (busy) { ToastUtils.show(2, "正在处理，请稍候…"); return; }
            // The path is checked in order: busy, then empty text, then whether it names an
            // existing regular file; a directory or missing file fails with a warning logged under
            // protocol.
            String path = etPath != null ? ConcatUtils.readEditText(etPath) : "";
            if (TextUtils.isEmpty(path)) { ToastUtils.show(2, "请先点「文件」选择协议引擎包"); return; }
            File zip = new File(path);
            if (!zip.isFile()) { ToastUtils.show(2, "安装包不存在：" + path); LiveOpLogger.logWarning("protocol", "安装失败，文件不存在 " + path); return; }
            final Context ctx = getContext();
            // The path is saved before installing, so it is restored the next time the dialog
            // opens even if the install then fails.
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PATH, path).apply();
            // busy is set before the task is handed off, so any further install tap in the
            // meantime only gets the please-wait toast.
            busy = true;
            if (tvState != null) tvState.setText("正在安装…");
            LiveOpLogger.logInfo("protocol", androidx.activity.result.ResultUtils.builderOfThree("安装协议引擎包 ", path, " size=")
                    .append(zip.length()).append(" abi=").append(NativeLibInstaller.getAbi()).toString());
            // The SwitchTask receives this dialog, the context captured above and the zip already
            // verified as a file.
            kotlin.collections.BackgroundExecutors.execute(new SwitchTask(this, ctx, zip, 2));
        } else if (id == R.id.btn_ps_uninstall || id == R.id.btn_ps_repair) {
            if (busy) return;
            // Repair shares this branch, so it removes the installed engine exactly as uninstall
            // does and then redraws the status.
            NativeLibInstaller.uninstall(getContext());
            ToastUtils.show(2, "已卸载协议引擎");
            refreshStatus();
        } else if (id == R.id.btn_ps_test) {
            // 检测：列出已就绪与缺失的协议库
            ArrayList<String> missing = NativeLibInstaller.listMissingLibs(getContext());
            // 就绪项：不在缺失清单中的协议
            int ready = 0;
            // A library counts as ready when it is in LIB_NAMES and absent from the missing list;
            // for example, with four names of which one is missing, ready ends at 3 and the line
            // lists three names followed by （3/ and VERSION.
            StringBuilder sb = new StringBuilder("已就绪：");
            for (String n : NativeLibInstaller.LIB_NAMES) {
                if (!missing.contains(n)) { ready++; sb.append(n).append(' '); }
            }
            sb.append("（").append(ready).append('/').append(NativeLibInstaller.VERSION).append("）");
            if (!missing.isEmpty()) { sb.append("\n缺失：").append(TextUtils.join(" ", missing)); }
            // The logged copy turns the newline into a space so the ready and missing parts stay
            // on one log line, while the toast keeps the two lines.
            LiveOpLogger.logInfo("protocol", "检测 " + sb.toString().replace('\n', ' '));
            ToastUtils.show(2, sb.toString());
            refreshStatus();
        } else if (id == R.id.btn_ps_check) {
            if (busy) return;
            final Context ctx = getContext();
            // busy is set before the TaskRunnable with tag 17 is handed off, which blocks browse,
            // install, uninstall, repair and another check until it is cleared.
            busy = true;
            kotlin.collections.BackgroundExecutors.execute(new TaskRunnable(this, ctx, 17));
        }
    }
}
