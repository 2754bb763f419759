/*
 * Lets the user pick, install and uninstall two native torrent engine packages (libtorrent and
 * Xunlei), and shows whether each is installed. The constructor wires nine buttons to onClick,
 * prefills the two path inputs from SharedPreferences and calls refreshStatus. Install, check and
 * download validate input, set installing, then hand an EngineLoadTask or TorrentEngineTask to
 * BackgroundExecutors.execute. Uninstall actions run directly in the click handler. The volatile installing flag is the
 * shared state that blocks new actions while one is running. refreshStatus redraws the status text
 * and indicator dots from TorrentEngineLoader after each uninstall and when the dialog opens.
 */
package app.live.ui;

import com.github.tvbox.osc.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.text.DecimalFormat;

import androidx.activity.result.ResultUtils;
import app.log.LiveOpLogger;
import app.runtime.ToastUtils;
import app.torrent.TorrentEngineLoader;
import kotlin.collections.BackgroundExecutors;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 磁力引擎安装弹窗。
 *
 * libtorrent 引擎与迅雷引擎各自点「文件」选择引擎包、安装、卸载，
 * 选过的路径分别记在 ku9_torrent 的 engine_zip / xl_zip 中。
 * 安装、复检、下载在后台任务中执行，期间 installing 为 true，按钮操作被忽略。
 */
public final class TorrentEngineDialog extends ImmersiveDialog implements View.OnClickListener {

    /**
     * The two request codes differ so a picker result can be matched to the engine it was opened
     * for; openFilePicker chooses between them with its isXunlei argument.
     */
    private static final int REQ_OPEN_ENGINE = 37649;
    private static final int REQ_OPEN_XL_ENGINE = 37650;
    /**
     * The preferences file and keys hold the last package path for each engine; the constructor
     * reads them, and onClick writes them only after the file check passes.
     */
    private static final String SP_NAME = "ku9_torrent";
    private static final String PREF_ENGINE_ZIP = "engine_zip";
    private static final String PREF_XL_ENGINE_ZIP = "xl_zip";


    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a write made on another thread is seen by the click handlers; onClick sets it
     * to true before starting each task, and every button checks it.
     */
    public volatile boolean installing;

    /**
     * Any of these views is null if the layout lacks its id, so every use of them is null-checked.
     */
    public final TextView engineStatusView;
    public final TextView xlStatusView;
    public final EditText enginePathInput;
    public final EditText xlPathInput;
    public final View engineIndicator;
    public final View xlIndicator;

    /**
     * Registers this dialog as the single click listener for all nine buttons, so onClick tells
     * them apart by view id.
     */
    public TorrentEngineDialog(Context context) {
        super(context, R.style.InputDialogTheme);
        setContentView(R.layout.dlg_torrent_engine);
        setCanceledOnTouchOutside(true);

        engineStatusView = findViewById(R.id.engineStatus);
        xlStatusView = findViewById(R.id.xlEngineStatus);
        enginePathInput = findViewById(R.id.enginePathInput);
        xlPathInput = findViewById(R.id.xlPathInput);
        engineIndicator = findViewById(R.id.engineStatusIndicator);
        xlIndicator = findViewById(R.id.xlStatusIndicator);

        findViewById(R.id.btnEngineBrowse).setOnClickListener(this);
        findViewById(R.id.btnEngineInstall).setOnClickListener(this);
        findViewById(R.id.btnEngineUninstall).setOnClickListener(this);
        findViewById(R.id.btnXlBrowse).setOnClickListener(this);
        findViewById(R.id.btnXlInstall).setOnClickListener(this);
        findViewById(R.id.btnXlUninstall).setOnClickListener(this);
        findViewById(R.id.btnEngineCheck).setOnClickListener(this);
        findViewById(R.id.btnEngineDownload).setOnClickListener(this);
        findViewById(R.id.btnUninstallAll).setOnClickListener(this);

        // 恢复记忆路径
        String engineZip = prefs().getString(PREF_ENGINE_ZIP, "");
        // The empty-string default means no path was saved, and in that case the input keeps its
        // layout text.
        if (!TextUtils.isEmpty(engineZip) && enginePathInput != null) {
            enginePathInput.setText(engineZip);
        }
        String xlZip = prefs().getString(PREF_XL_ENGINE_ZIP, "");
        if (!TextUtils.isEmpty(xlZip) && xlPathInput != null) {
            xlPathInput.setText(xlZip);
        }

        // Runs last so the labels and dots show the installed state as soon as the dialog opens.
        refreshStatus();
    }

    public final SharedPreferences prefs() {
        return getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        // Install, check and download are refused while installing is true; the install branches
        // show a toast, and the other actions return silently.
        int id = v.getId();
        if (id == R.id.btnEngineBrowse) {
            openFilePicker(false);
        } else if (id == R.id.btnXlBrowse) {
            openFilePicker(true);
        } else if (id == R.id.btnEngineInstall) {
            if (installing) {
                ToastUtils.show(2, "正在处理，请稍候…");
                return;
            }
            // The path is read from the text box, so a typed path is installed just like a picked
            // one.
            String path = enginePathInput != null ? ConcatUtils.readEditText(enginePathInput) : "";
            if (TextUtils.isEmpty(path)) {
                ToastUtils.show(2, "请先点「文件」选择 libtorrent 引擎包");
                return;
            }
            File f = new File(path);
            // isFile() is false for a missing path and also for a directory, so both cases get the
            // "does not exist" toast and a warning log.
            if (!f.isFile()) {
                ToastUtils.show(2, "引擎包不存在：" + path);
                LiveOpLogger.logWarning("torrent", "安装失败，文件不存在 " + path);
                return;
            }
            Context ctx = getContext();
            // The path is saved only after validation, so a bad path is never remembered;
            // installing is set before the task is handed off, so a second tap is refused.
            prefs().edit().putString(PREF_ENGINE_ZIP, path).apply();
            installing = true;
            if (engineStatusView != null) engineStatusView.setText("正在安装…");
            LiveOpLogger.logInfo("torrent", ResultUtils.builderOfThree("安装 libtorrent 引擎包 ", path, " size=").append(f.length()).append(" abi=").append(TorrentEngineLoader.getAbi()).toString());
            // Mode 1 is used for the libtorrent package; the Xunlei branch below passes mode 0
            // with the same kind of arguments.
            BackgroundExecutors.execute(new EngineLoadTask(this, ctx, f, 1));
        } else if (id == R.id.btnXlInstall) {
            if (installing) {
                ToastUtils.show(2, "正在处理，请稍候…");
                return;
            }
            String path = xlPathInput != null ? ConcatUtils.readEditText(xlPathInput) : "";
            if (TextUtils.isEmpty(path)) {
                ToastUtils.show(2, "请先点「文件」选择迅雷引擎包");
                return;
            }
            File f = new File(path);
            if (!f.isFile()) {
                ToastUtils.show(2, "引擎包不存在：" + path);
                LiveOpLogger.logWarning("torrent", "迅雷安装失败，文件不存在 " + path);
                return;
            }
            Context xlCtx = getContext();
            prefs().edit().putString(PREF_XL_ENGINE_ZIP, path).apply();
            installing = true;
            if (xlStatusView != null) xlStatusView.setText("正在安装…");
            LiveOpLogger.logInfo("torrent", ResultUtils.builderOfThree("安装迅雷引擎包 ", path, " size=").append(f.length()).append(" abi=").append(TorrentEngineLoader.getAbi()).toString());
            BackgroundExecutors.execute(new EngineLoadTask(this, xlCtx, f, 0));
        } else if (id == R.id.btnXlUninstall) {
            if (installing) return;
            // Deletion runs synchronously in the click handler, and refreshStatus then shows the
            // new state right away.
            TorrentEngineLoader.deleteXunleiLibs(getContext());
            LiveOpLogger.logInfo("torrent", "卸载迅雷引擎");
            ToastUtils.show(2, "已卸载迅雷引擎");
            refreshStatus();
        } else if (id == R.id.btnEngineUninstall) {
            if (installing) return;
            TorrentEngineLoader.deleteEngineLib(getContext());
            LiveOpLogger.logInfo("torrent", "卸载 libtorrent 引擎");
            ToastUtils.show(2, "已卸载 libtorrent 引擎");
            refreshStatus();
        } else if (id == R.id.btnEngineCheck) {
            if (!installing) {
                Context ctx = getContext();
                installing = true;
                // Check uses TorrentEngineTask mode 1 and download uses mode 0; both set installing
                // first, so no other action can start alongside them.
                BackgroundExecutors.execute(new TorrentEngineTask(this, ctx, 1));
            }
        } else if (id == R.id.btnEngineDownload) {
            if (!installing) {
                Context ctx = getContext();
                installing = true;
                BackgroundExecutors.execute(new TorrentEngineTask(this, ctx, 0));
            }
        } else if (id == R.id.btnUninstallAll) {
            if (installing) return;
            // Both engines are removed, then a single refresh updates both status rows.
            TorrentEngineLoader.deleteEngineLib(getContext());
            TorrentEngineLoader.deleteXunleiLibs(getContext());
            LiveOpLogger.logInfo("torrent", "卸载磁力引擎（libtorrent + 迅雷）");
            ToastUtils.show(2, "已卸载全部磁力引擎");
            refreshStatus();
        }
    }

    public final void openFilePicker(boolean isXunlei) {
        // While a task runs the picker is not opened, so the chosen path cannot change in the
        // middle of an install.
        if (installing) return;
        Context ctx = getContext();
        // The dialog's context is not used directly as an Activity; scanForActivity has to find
        // one before startActivityForResult can be used, and if it finds none the user sees a
        // toast.
        Activity activity = PlayerUtils.scanForActivity(ctx);
        if (activity == null) {
            ToastUtils.show(2, "打开文件管理器失败");
            return;
        }
        int reqCode = isXunlei ? REQ_OPEN_XL_ENGINE : REQ_OPEN_ENGINE;
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // LivePlayActivity gets the bare intent and the request code through its own method;
            // any other activity gets a chooser titled for engine packages.
            if (activity instanceof LivePlayActivity) {
                ((LivePlayActivity) activity).launchForResult(reqCode, intent);
            } else {
                activity.startActivityForResult(Intent.createChooser(intent, "选择引擎包"), reqCode);
            }
        } catch (Exception e) {
            ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
        }
    }


    public final void refreshStatus() {
        Context ctx = getContext();
        // The installed flags choose the dot drawables, and the describe calls supply the status
        // text, so text and dot come from separate loader queries.
        boolean engineInstalled = TorrentEngineLoader.isEngineInstalled(ctx);
        boolean xlInstalled = TorrentEngineLoader.isXunleiInstalled(ctx);

        if (engineStatusView != null) engineStatusView.setText(TorrentEngineLoader.describeEngine(ctx));
        if (xlStatusView != null) xlStatusView.setText(TorrentEngineLoader.describeXunlei(ctx));

        // 独立状态灯
        if (engineIndicator != null) {
            // A Throwable from setBackgroundResource is swallowed, so a resource failure leaves
            // the old dot in place instead of crashing the dialog.
            try { engineIndicator.setBackgroundResource(engineInstalled ? R.drawable.android_bg_sw_dot_on : R.drawable.android_bg_sw_dot_off); } catch (Throwable ignored) {}
        }
        if (xlIndicator != null) {
            try { xlIndicator.setBackgroundResource(xlInstalled ? R.drawable.android_bg_sw_dot_on : R.drawable.android_bg_sw_dot_off); } catch (Throwable ignored) {}
        }
    }


    /**
     * Binary units: 1 KB is 1024 bytes, 1 MB is 1,048,576 bytes and 1 GB is 1,073,741,824 bytes.
     */
    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    /** 递归删除目录内容，返回删除的文件总字节数。 */
    public static long deleteRecursive(File dir) {
        // Counts only the bytes of files whose delete() succeeded; subfolders are emptied first
        // and then deleted, but the dir passed in is never deleted itself.
        long freed = 0;
        if (!dir.exists()) return 0;
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and then the
        // result is 0.
        if (files == null) return 0;
        for (File f : files) {
            if (f.isDirectory()) {
                freed += deleteRecursive(f);
                f.delete();
            } else {
                // The size is read before deleting, because length() reports 0 once the file is
                // gone.
                long sz = f.length();
                if (f.delete()) freed += sz;
            }
        }
        return freed;
    }

    public static String formatSize(long bytes) {
        // A value below 1024 is printed as whole bytes, e.g. 1023 gives "1023B"; negative values
        // also fall into this branch.
        if (bytes < KB) return bytes + "B";
        // For example, 1536 / 1024 = 1.5 gives "1.5KB", and 5,242,880 bytes gives "5.0MB".
        if (bytes < MB) return new DecimalFormat("0.0").format(bytes / (double) KB) + "KB";
        if (bytes < GB) return new DecimalFormat("0.0").format(bytes / (double) MB) + "MB";
        // GB values keep two decimals, e.g. 1,610,612,736 bytes gives "1.50GB".
        return new DecimalFormat("0.00").format(bytes / (double) GB) + "GB";
    }

}
