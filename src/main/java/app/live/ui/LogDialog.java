/*
 * Shows the live operation log in a dialog with a reload button, a clear button and long-press
 * copying of the displayed text. reloadLog is the single refresh path, used by the reload button
 * and again after clearing. A header line gets a hint text and a color taken from the theme or
 * from the app's color setting.
 */
package app.live.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.runtime.AppConfig;
import app.runtime.AppPaths;
import app.runtime.ChannelRepo;
import app.runtime.ToastUtils;
import app.log.LiveOpLogger;
import theme.ThemeColorProvider;

public final class LogDialog extends ImmersiveDialog implements View.OnClickListener, View.OnLongClickListener {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TextView logView;
    public final ScrollView scrollView;

    /**
     * Puts a placeholder in the log view at once, then hands a LogLoadTask bound to this dialog to
     * BackgroundExecutors.execute.
     */
    public final void reloadLog() {
        if (logView != null) logView.setText("加载中...");
        kotlin.collections.BackgroundExecutors.execute(new LogLoadTask(this, 0));
    }

    public LogDialog(Context context) {
        super(context, 2131951782);
        setContentView(2131623993);
        setCanceledOnTouchOutside(true);
        TextView textView = (TextView) findViewById(2131428153);
        this.logView = (TextView) findViewById(2131428156);
        this.scrollView = (ScrollView) findViewById(2131428155);
        findViewById(2131428154).setOnClickListener(this);
        findViewById(2131428152).setOnClickListener(this);
        if (this.logView != null) {
            this.logView.setOnLongClickListener(this);
        }
        if (textView != null) {
            textView.setText("长按日志可复制 - 文件在 errorLog/liveOpLog.txt（与 liveLog 同目录）");
            int i;
            // A ThemeColorProvider context supplies its accent color; an accent of 0, or a context
            // that is not a provider, falls back to the configured color setting, and any
            // Throwable on either path yields the fixed value below.
            try {
                if (context instanceof ThemeColorProvider) {
                    i = ((ThemeColorProvider) context).accentColor();
                    if (i == 0) {
                        i = ChannelRepo.resolveColor(context, AppConfig.getInstance().getThemeColorIndex());
                    }
                } else {
                    i = ChannelRepo.resolveColor(context, AppConfig.getInstance().getThemeColorIndex());
                }
            } catch (Throwable unused) {
                i = -14575885;
            }
            textView.setTextColor(i);
        }
        // Show handling is delegated to a DialogShowListener of kind 4 bound to this dialog.
        setOnShowListener(new DialogShowListener(this, 4));
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == 2131428154) {
            reloadLog();
        } else if (id == 2131428152) {
            // Both deletions and the marker entry run under LiveOpLogger.lock, so other code
            // locking it sees the old log removed and the marker written as one step.
            synchronized (LiveOpLogger.lock) {
                try {
                    // Deletes the logger's current file, then liveOpLog.txt in the log directory;
                    // either may be missing, and any failure is swallowed so the marker write
                    // still runs.
                    File g = LiveOpLogger.getLogFile();
                    if (g != null && g.exists()) {
                        g.delete();
                    }
                    File l = LiveOpLogger.getLogDir();
                    if (l != null) {
                        String rootName = AppPaths.appName;
                        File file = new File(l, "liveOpLog.txt");
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Throwable unused) {
                }
                try {
                    // Writes a first entry stamped HH:mm:ss recording the clear; its own failures
                    // are ignored too.
                    LiveOpLogger.appendLine("" + new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date()) + " [信息/日志] 操作日志已清空");
                } catch (Throwable unused2) {
                }
            }
            // The toast and the reload run only after the lock has been released.
            ToastUtils.show(2, "已清空操作日志");
            reloadLog();
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Only a long press on the log view itself is handled; other views, or a missing log view,
        // return false so the event passes on.
        if (view.getId() != 2131428156) {
            return false;
        }
        TextView textView = this.logView;
        if (textView == null) {
            return false;
        }
        // Null text is copied as an empty string. True is returned even when no clipboard service
        // exists, so the long press is consumed either way.
        String isDotUnsigned = textView.getText() == null ? "" : textView.getText().toString();
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService("clipboard");
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("opLog", isDotUnsigned));
            ToastUtils.show(0, "操作日志已复制");
        }
        return true;
    }
}
