/*
 * Runs an in-app script debugger dialog for a live-play activity. The user gives a path or editor
 * code and picks js, py, python3, php or node. Work goes to background tasks, and the dialog owns
 * the run flags and log buffers that those tasks share with the UI thread. Every log entry is kept
 * twice: as HTML for the view and as plain text, both guarded by the logText lock. While the
 * dialog is showing, EventBus messages can drive the same actions remotely. After most changes,
 * syncState publishes the path, code and run state to DebugState.
 */
package app.live.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.event.MessageEvent;
import app.zalrevex.DelayedAction;
import app.log.DebugState;
import app.log.JsonStringEscaper;
import app.net.HttpClient;
import app.runtime.ZalreVexRunner;
import app.text.PrecomputedTextFuture;
import app.text.TextPrecomputer;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ScriptDebugDialog extends ImmersiveDialog implements View.OnClickListener {
    /**
     * Delay for scrollTask after each scheduleScroll call. Because every call first removes the
     * pending run, a burst of calls yields one scroll 32 ms after the last call.
     */
    private static final long SCROLL_INTERVAL_MS = 32;
    /**
     * Request code handed to activity.launchForResult when the open-file button starts the system
     * document picker.
     */
    private static final int REQUEST_OPEN_DOCUMENT = 1001;

    public final LivePlayActivity activity;
    public final ZalreVexRunner runner;

    public final EditText pathInput;
    public final EditText codeInput;
    public final AppCompatTextView logView;
    public final View logScrollView;
    public final TextView infoView;
    public final TextView lineCountView;
    public final TextView modeView;
    public final TextView hintView;
    public final Button jsButton;
    public final Button pyButton;
    public final Button python3Button;
    public final Button phpButton;
    public final Button nodeButton;
    public final Button writeBackButton;
    public final Button clearLogButton;
    public final Button openFileButton;
    public final Button loadButton;
    public final Button clearAllButton;
    public final Button clearCodeButton;

    /**
     * Shared with the background run tasks, so it is atomic. runScript sets it before starting a
     * task, and resetRunState clears it.
     */
    public final AtomicBoolean scriptRunning = new AtomicBoolean(false);
    /**
     * Reset to false at the start of each run. dismiss raises it when a script is still running
     * when the dialog closes.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Holds the HTML form of every log entry. This buffer, plainLogText and lineCount are read and
     * written only while holding this object's lock, because appendLog can be called off the UI
     * thread.
     */
    public final StringBuilder logText = new StringBuilder();
    public final StringBuilder plainLogText = new StringBuilder();
    /**
     * Counts appendLog calls, not text lines: a message with embedded line breaks still adds one.
     */
    public int lineCount = 0;

    /**
     * SimpleDateFormat is not thread-safe, so appendLog formats under a lock on this instance.
     */
    public final SimpleDateFormat timeFormat =
            new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    /**
     * False while the editor holds a network script. In that state writeBack refuses and the
     * write-back button stays disabled.
     */
    public boolean editable = true;
    /**
     * The editor's original KeyListener, captured once so that read-only mode can null it out and
     * later restore it.
     */
    public KeyListener savedKeyListener;
    public final DialogActionTask logUpdater = new DialogActionTask(this, 1); public final DialogActionTask scrollTask = new DialogActionTask(this, 2);

    /**
     * Takes the runner from the activity, binds all views and click and editor listeners, and
     * starts in the idle, editable state. The run, clear-log, open-file and clear-all buttons are
     * used without null checks, so the layout must provide them; the others are optional.
     */
    public ScriptDebugDialog(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        this.runner = activity.scriptRunner;

        setContentView(R.layout.dialog_script_debug);
        setCanceledOnTouchOutside(true);

        pathInput = findViewById(R.id.et_path);
        codeInput = findViewById(R.id.et_code);
        logView = findViewById(R.id.tv_log);
        logScrollView = findViewById(R.id.log_scroll_container);
        infoView = findViewById(R.id.tv_info);
        lineCountView = findViewById(R.id.tv_line_count);
        modeView = findViewById(R.id.tv_mode);
        hintView = findViewById(R.id.tv_hint);

        jsButton = findViewById(R.id.btn_run_js);
        pyButton = findViewById(R.id.btn_run_py);
        python3Button = findViewById(R.id.btn_run_python3);
        phpButton = findViewById(R.id.btn_run_php);
        nodeButton = findViewById(R.id.btn_run_node);
        writeBackButton = findViewById(R.id.btn_write_back);
        clearLogButton = findViewById(R.id.btn_clear_log);
        openFileButton = findViewById(R.id.btn_open_file);
        loadButton = findViewById(R.id.btn_load);
        clearAllButton = findViewById(R.id.btn_clear_all);
        clearCodeButton = findViewById(R.id.btn_clear_code);

        jsButton.setOnClickListener(this);
        if (pyButton != null) pyButton.setOnClickListener(this);
        if (python3Button != null) python3Button.setOnClickListener(this);
        if (phpButton != null) phpButton.setOnClickListener(this);
        if (nodeButton != null) nodeButton.setOnClickListener(this);
        if (writeBackButton != null) writeBackButton.setOnClickListener(this);
        clearLogButton.setOnClickListener(this);
        openFileButton.setOnClickListener(this);
        if (loadButton != null) loadButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        if (clearCodeButton != null) clearCodeButton.setOnClickListener(this);

        if (logView != null) {
            // Lets the user select and copy log text. refreshLog checks for such a selection
            // before replacing the text.
            logView.setTextIsSelectable(true);
            logView.setLongClickable(true);
            logView.setFocusable(true);
            logView.setFocusableInTouchMode(true);
        }

        if (pathInput != null) {
            pathInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            pathInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
        }

        if (codeInput != null) {
            codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            codeInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
        }

        // setEditable runs last, after codeInput is bound, so that its first call can capture the
        // default KeyListener.
        setStatus("空闲", false);
        setEditable(true);
    }

    @Override
    public void show() {
        // Sizes the window before super.show so the dialog opens at its final size: 90% of screen
        // width and 86% of screen height. For example, a 1920x1080 display gives 1728x928, since
        // 1080 times 0.86 is 928.8 and the cast truncates it. Math.max keeps each side at least 1
        // pixel.
        Window window = getWindow();
        if (window != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = Math.max(1, (int) (metrics.widthPixels * 0.90f));
            params.height = Math.max(1, (int) (metrics.heightPixels * 0.86f));
            window.setAttributes(params);
        }
        super.show();
        // Guarded because show can run again on a dialog that is already registered, and
        // registering twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }

        // The welcome entry is written only when the log is empty, so reopening the dialog keeps
        // the earlier log unchanged.
        if (lineCount == 0 && plainLogText.length() == 0) {
            appendLog("系统", "脚本调试器已启动（路径为空可直接运行编辑区代码；有路径则按路径运行）");
        }
        syncState();
        scheduleScroll();
    }

    @Override
    public void dismiss() {
        if (openFileButton != null) {
            openFileButton.removeCallbacks(scrollTask);
        }
        if (scriptRunning.get()) {
            // resetRunState clears both flags, so cancelled is raised afterwards to leave the
            // running task able to see that it should stop.
            resetRunState();
            cancelled.set(true);
        }
        if (logView != null) {
            logView.removeCallbacks(logUpdater);
        }
        // Unregisters to balance show. Remote messages are otherwise also ignored by the isShowing
        // check in onRemoteDebug.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    /**
     * Delivered on the main thread, so it may touch views directly. Types 10 and 11 set the path
     * or the editor text from the payload, with a null payload giving an empty string. Types 12 to
     * 19 start the same load, run, write-back and clear actions as the buttons. Any other type is
     * ignored. Only type 14 checks that its button exists in the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteDebug(MessageEvent event) {
        if (!isShowing() || event == null) {
            return;
        }
        switch (event.type) {
            case 10:
                {
                    String path = event.payload != null ? String.valueOf(event.payload) : "";
                    pathInput.setText(path);
                    appendLog("系统", "📡 远程写入路径");
                    scheduleScroll();
                    break;
                }
            case 11:
                {
                    String code = event.payload != null ? String.valueOf(event.payload) : "";
                    // Remotely written code is always marked editable, which also re-enables
                    // write-back.
                    setCodeText(code, true);
                    appendLog("系统", "📡 远程写入代码（可编辑）");
                    scheduleScroll();
                    break;
                }
            case 12:
                appendLog("系统", "📡 远程触发加载");
                loadFile();
                break;
            case 13:
                appendLog("系统", "📡 远程触发运行 JS");
                runScript("js");
                break;
            case 14:
                if (pyButton != null) {
                    appendLog("系统", "📡 远程触发运行 PY");
                    runScript("py");
                } else {
                    appendLog("系统", "⚠️ 当前版本不支持 PY");
                }
                break;
            case 15:
                appendLog("系统", "📡 远程触发写回本地");
                writeBack();
                break;
            case 16:
                appendLog("系统", "📡 远程触发清空");
                clearPathAndCode();
                break;
            case 17:
                appendLog("系统", "📡 远程触发运行 PHP");
                runScript("php");
                break;
            case 18:
                appendLog("系统", "📡 远程触发运行 Nodejs");
                runScript("node");
                break;
            case 19:
                appendLog("系统", "📡 远程触发运行 Python3");
                runScript("python3");
                break;
        }
    }

    /**
     * Does nothing when the open-file button is missing, because that view is the one used to post
     * the delayed scroll.
     */
    public void scheduleScroll() {
        if (openFileButton == null) {
            return;
        }
        openFileButton.removeCallbacks(scrollTask);
        openFileButton.postDelayed(scrollTask, SCROLL_INTERVAL_MS);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every run button ends up in runScript with its language key, so
        // clicks and remote events share one code path.
        int id = v.getId();
        if (id == R.id.btn_run_js) {
            runScript("js");
        } else if (id == R.id.btn_run_py) {
            runScript("py");
        } else if (id == R.id.btn_run_python3) {
            runScript("python3");
        } else if (id == R.id.btn_run_php) {
            runScript("php");
        } else if (id == R.id.btn_run_node) {
            runScript("node");
        } else if (id == R.id.btn_write_back) {
            writeBack();
        } else if (id == R.id.btn_clear_log) {
            // Empties both buffers and the counter under the shared lock, so a concurrent
            // appendLog cannot leave them out of step.
            synchronized (logText) {
                logText.setLength(0);
                plainLogText.setLength(0);
                lineCount = 0;
            }
            DebugState.clear();
            if (logView != null) {
                logView.removeCallbacks(logUpdater);
            }
            logView.setText("等待执行...");
            lineCountView.setText("行数: 0");
            // Writes the first entry of the fresh log, so after a clear the count is 1, not 0.
            appendLog("系统", "🗑️ 日志已清空");
            activity.runOnUiThread(new DialogActionTask(this, 3));
            scheduleScroll();
        } else if (id == R.id.btn_open_file) {
            try {
                // Asks the system document picker for any openable file type. The picked file
                // comes back through the activity with REQUEST_OPEN_DOCUMENT.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.launchForResult(REQUEST_OPEN_DOCUMENT, intent);
                appendLog("系统", "💡 请选择文件");
            } catch (Exception e) {
                appendLog("系统", "❌ 打开文件管理器失败: " + e.getMessage());
            }
        } else if (id == R.id.btn_load) {
            loadFile();
        } else if (id == R.id.btn_clear_all) {
            clearPathAndCode();
        } else if (id == R.id.btn_clear_code) {
            if (codeInput != null) {
                codeInput.setText("");
            }
            appendLog("系统", "脚本内容已清空");
            syncState();
            scheduleScroll();
        }
    }

    /**
     * Empties both inputs. Going through setCodeText also switches the editor back to editable
     * mode.
     */
    public void clearPathAndCode() {
        pathInput.setText("");
        if (codeInput != null) {
            codeInput.setText("");
        }
        setCodeText("", true);
        appendLog("系统", "🗑️ 路径与代码已清空");
        scheduleScroll();
    }

    /**
     * Refuses an empty path and refuses while a script runs. Otherwise it disables the action
     * buttons, shows a loading status and hands the path to a background TaskRunnable. It does not
     * set scriptRunning.
     */
    public void loadFile() {
        String path = ConcatUtils.readEditText(pathInput);
        if (TextUtils.isEmpty(path)) {
            appendLog("系统", "❌ 请输入文件路径");
            return;
        }
        if (scriptRunning.get()) {
            appendLog("系统", "⚠️ 脚本运行中，请稍候再加载");
            return;
        }

        setButtonsEnabled(false);
        setStatus("加载中", true);

        kotlin.collections.BackgroundExecutors.execute(new app.zalrevex.TaskRunnable(this, path, 7));
    }

    /**
     * Returns null both for empty content and for a failed read, so callers cannot tell the two
     * apart; only a failure adds a log entry. It does not catch into the UI thread, so it is
     * suited to background callers.
     */
    public String readFile(String path) {
        try {
            appendLog("系统", "📖 开始读取: " + path);
            String content = HttpClient.readText(path, null);
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
            return null;
        } catch (Exception e) {
            appendLog("系统", "⚠️ 读取数据异常或文件不存在: " + e.getMessage());
            return null;
        }
    }

    /**
     * The language key is passed through to the task unchanged. A non-empty path takes precedence
     * over the editor code; the code is still sent so that the task can use it when no path is
     * set.
     */
    public void runScript(String codeType) {
        if (scriptRunning.get()) {
            appendLog("系统", "⚠️ 脚本已在运行中");
            return;
        }

        String path = ConcatUtils.readEditText(pathInput);
        String code = codeInput != null ? codeInput.getText().toString() : "";

        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(code)) {
            appendLog("系统", "❌ 代码或路径为空");
            return;
        }

        final boolean hasPath = !TextUtils.isEmpty(path);

        final String fallbackCode = code;
        final String finalPath = hasPath ? path : "";
        // cancelled is reset before scriptRunning is raised, so a task that starts at once never
        // sees a cancel left over from an earlier run.
        cancelled.set(false);
        scriptRunning.set(true);
        setButtonsEnabled(false);
        setStatus("运行中", true);

        // The last argument tells the task that no path was given and the editor code is used
        kotlin.collections.BackgroundExecutors.execute(
                new ScriptRunTask(this, finalPath, fallbackCode, codeType, !hasPath));
    }

    /**
     * Allowed only in editable mode and with a non-empty path. The actual write happens in a
     * background WriteBackTask, not on the UI thread.
     */
    public void writeBack() {
        if (!editable) {
            appendLog("系统", "⚠️ 网络脚本不可写回");
            return;
        }

        String path = ConcatUtils.readEditText(pathInput);
        String content = codeInput != null ? codeInput.getText().toString() : "";

        if (TextUtils.isEmpty(path)) {
            appendLog("系统", "❌ 请先填写可写回的本地路径");
            return;
        }

        kotlin.collections.BackgroundExecutors.execute(new WriteBackTask(this, path, content, 1));
    }

    public static boolean writeFileContent(String path, String content) {
        try {
            String normalized = path;
            if (normalized.startsWith("file:///")) {
                normalized = normalized.substring(8);
            } else if (normalized.startsWith("file://")) {
                normalized = normalized.substring(7);
            }
            // "/C:/..." style paths lose the leading slash
            if (normalized.startsWith("/") && normalized.length() > 2 && normalized.charAt(2) == ':') {
                normalized = normalized.substring(1);
            }

            File target = new File(normalized);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            String text = content == null ? "" : content;
            HttpClient.writeFile(text, target.getAbsolutePath());
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Open-file, clear-log and clear-all are not touched and stay usable during a run. Write-back
     * additionally requires editable mode.
     */
    public void setButtonsEnabled(boolean enabled) {
        if (jsButton != null) jsButton.setEnabled(enabled);
        if (pyButton != null) pyButton.setEnabled(enabled);
        if (python3Button != null) python3Button.setEnabled(enabled);
        if (phpButton != null) phpButton.setEnabled(enabled);
        if (nodeButton != null) nodeButton.setEnabled(enabled);
        if (clearCodeButton != null) clearCodeButton.setEnabled(enabled);
        if (writeBackButton != null) writeBackButton.setEnabled(enabled && editable);
        if (loadButton != null) loadButton.setEnabled(enabled);
    }

    // Lines of the given text, counting a last line without a line break
    public static int countLines(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Starts at 1 and adds one per newline. So "a\nb" gives 2, and "a\n" also gives 2, because
        // a trailing break starts a counted empty line.
        int lines = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines++;
            }
        }
        return lines;
    }

    /**
     * Static helper that puts the buttons and the status line back to idle in one call.
     */
    public static void resetToIdle(ScriptDebugDialog dialog) {
        dialog.setButtonsEnabled(true);
        dialog.setStatus("空闲", false);
    }

    /**
     * Clears both flags immediately, so a new run can start, then hands a DialogActionTask with
     * code 4 to the UI thread.
     */
    public void resetRunState() {
        scriptRunning.set(false);
        cancelled.set(false);
        activity.runOnUiThread(new DialogActionTask(this, 4));
    }

    /**
     * Read-only mode removes the KeyListener, so typing does nothing, but keeps the field
     * focusable and long-clickable. savedKeyListener is filled only on the first call that finds a
     * listener, so later read-only calls cannot overwrite it with null.
     */
    public void setEditable(boolean allow) {
        editable = allow;
        if (codeInput != null) {
            if (savedKeyListener == null && codeInput.getKeyListener() != null) {
                savedKeyListener = codeInput.getKeyListener();
            }
            codeInput.setKeyListener(allow ? savedKeyListener : null);
            codeInput.setCursorVisible(allow);
            codeInput.setFocusable(true);
            codeInput.setFocusableInTouchMode(allow);
            codeInput.setLongClickable(true);
        }
        if (modeView != null) {
            modeView.setText(allow ? "可编辑" : "只读(网络)");
            modeView.setTextColor(Color.parseColor(allow ? "#6681C784" : "#66FFB74D"));
        }
        if (writeBackButton != null) {
            // Also disabled while a script runs, which matches setButtonsEnabled(false) during the
            // run.
            writeBackButton.setEnabled(allow && !scriptRunning.get());
        }
        syncState();
    }

    public void setCodeText(String code, boolean allowEdit) {
        if (codeInput != null) {
            codeInput.setText(code);
            setEditable(allowEdit);
        }
    }

    /**
     * Builds a dot plus a status label and picks a color for active or idle. The view update goes
     * through runOnUiThread, so this may be called from a background task.
     */
    public void setStatus(String status, boolean active) {
        String color = active ? "#66A5D6" : "#55FFFFFF";
        String dot = active ? "●" : "○";
        activity.runOnUiThread(new WriteBackTask(this, androidx.activity.result.ResultUtils.joinThree(dot, " ", status), color, 0));
    }

    /**
     * Safe to call from any thread. The entry is formatted here, appended under the lock, mirrored
     * to DebugState, and the view update is posted to the UI thread. A null message is logged as
     * empty text.
     */
    public void appendLog(String type, String message) {
        if (message == null) {
            message = "";
        }
        String time;
        synchronized (timeFormat) {
            time = timeFormat.format(new Date());
        }
        String color;
        // Tags not listed here fall to the default gray.
        switch (type) {
            case "JS":
            case "PHP":
            case "Python":
            case "Nodejs":
                color = "#FFD54F";
                break;
            case "系统":
                color = "#4FC3F7";
                break;
            case "结果":
                color = "#81C784";
                break;
            case "错误":
                color = "#E57373";
                break;
            case "警告":
                color = "#FFB74D";
                break;
            default:
                color = "#D4D4D4";
        }

        // The message is HTML-escaped before any markup is added, so angle brackets in script
        // output show as text instead of being parsed. Only the known status emoji are then
        // wrapped in colored font tags.
        String safeMessage = TextUtils.htmlEncode(message)
                .replace("\n", "<br>")
                .replace("✅", "<font color='#81C784'>✅</font>")
                .replace("❌", "<font color='#E57373'>❌</font>")
                .replace("\u26a0\ufe0f", "<font color='#FFB74D'>\u26a0\ufe0f</font>");

        String html = ConcatUtils.builder5Strings("<font color='#666666'>[", time, "]</font> <font color='", color, "'>")
                .append(type)
                .append(":</font> ")
                .append(safeMessage)
                .append("<br>")
                .toString();
        // The plain form keeps the raw, unescaped message and ends with a newline. Its trimmed
        // copy goes to DebugState.
        String plain = ConcatUtils.appendTwoStrings(ConcatUtils.builder5Strings("[", time, "] ", type, ": "), message, "\n");

        DebugState.log(plain.trim());

        synchronized (logText) {
            logText.append(html);
            plainLogText.append(plain);
            lineCount++;
        }

        activity.runOnUiThread(new DialogActionTask(this, 5));
    }

    /**
     * Splits a script result into output lines and a return value and logs each part with a tag
     * chosen from the language key. "py3" is accepted as an alias for python3, and any unknown key
     * is logged as JS.
     */
    public void appendResult(String result, String codeType) {
        if (result == null) {
            appendLog("结果", "返回值: null");
            return;
        }

        String safeResult = JsonStringEscaper.escape(result.toString());
        if (TextUtils.isEmpty(safeResult)) {
            appendLog("结果", "返回值: (空字符串)");
            return;
        }

        String logTag = "JS";
        String headerMsg = "📝 JS输出日志";

        if ("py".equals(codeType)) {
            logTag = "PY";
            headerMsg = "📝 PY输出日志";
        } else if ("python3".equals(codeType) || "py3".equals(codeType)) {
            logTag = "Python3";
            headerMsg = "📝 Python3输出日志";
        } else if ("php".equals(codeType)) {
            logTag = "PHP";
            headerMsg = "📝 PHP输出日志";
        } else if ("node".equals(codeType)) {
            logTag = "Nodejs";
            headerMsg = "📝 Nodejs输出日志";
        }

        // Everything before the last line is script output, the last line is the return value
        int lastLineBreakIndex = safeResult.lastIndexOf("\n");
        // For example, "hello\nworld\n42" splits at the last break into output "hello\nworld" and
        // return value "42". The index must be greater than 0, so a result that starts with its
        // only line break is logged whole as the return value.
        if (lastLineBreakIndex > 0) {
            String logPart = safeResult.substring(0, lastLineBreakIndex);
            String resultPart = JsonStringEscaper.escape(safeResult.substring(lastLineBreakIndex + 1));

            if (!TextUtils.isEmpty(logPart)) {
                // If any of these markers appears, the whole output block is logged once as an
                // error, untrimmed, with no header.
                boolean hasError = logPart.contains("出错") || logPart.contains("Error") || logPart.contains("异常") || logPart.contains("Traceback");
                if (hasError) {
                    appendLog("错误", logPart);
                } else {
                    appendLog("系统", headerMsg);
                    StringBuilder cleanedLogs = new StringBuilder();
                    // Trims each output line and drops blank ones, so a block made only of
                    // whitespace lines adds the header and nothing else.
                    for (String line : logPart.split("\n")) {
                        String trimmed = line.trim();
                        if (!TextUtils.isEmpty(trimmed)) {
                            if (cleanedLogs.length() > 0) {
                                cleanedLogs.append('\n');
                            }
                            cleanedLogs.append(trimmed);
                        }
                    }
                    if (cleanedLogs.length() > 0) {
                        appendLog(logTag, cleanedLogs.toString());
                    }
                }
            }
            appendLog("结果", new StringBuilder("返回值: ").append(TextUtils.isEmpty(resultPart) ? "(空)" : resultPart.trim()).toString());
        } else {
            appendLog("结果", "返回值: ".concat(safeResult));
        }

        // Long results get an extra entry with their length, measured after escaping.
        if (safeResult.length() > 100) {
            appendLog("结果", "内容长度: " + safeResult.length() + " 字符");
        }
        activity.runOnUiThread(new DialogActionTask(this, 3));
    }

    /**
     * While the user has a non-empty selection in the log, only the count and state are updated,
     * so the selected text is not replaced. After a refresh it scrolls only when no selection is
     * active.
     */
    public void refreshLog() {
        if (logView != null) {
            int start = logView.getSelectionStart();
            int end = logView.getSelectionEnd();
            if (start >= 0 && end >= 0 && start != end) {
                if (lineCountView != null) {
                    lineCountView.setText("行数: " + lineCount);
                }
                syncState();
                return;
            }
        }

        String html;
        String plain;
        int count;
        // Snapshots the buffers under the lock so that the slow rendering below runs without
        // holding it.
        synchronized (logText) {
            html = logText.toString();
            plain = plainLogText.toString();
            count = lineCount;
        }

        // Above 40000 HTML characters the plain text is shown instead, which skips HTML parsing
        // and text precomputation for large logs.
        if (html.length() > 40000) {
            logView.setText(plain);
        } else {
            PrecomputedTextFuture precomputed = TextPrecomputer.precompute(Html.fromHtml(html), logView.getTextMetricsParamsCompat());
            logView.setTextFuture(precomputed);
        }
        logView.setTextIsSelectable(true);

        lineCountView.setText("行数: " + count);
        syncState();

        if (logView != null) {
            int start = logView.getSelectionStart();
            int end = logView.getSelectionEnd();
            if (start >= 0 && end >= 0 && start != end) {
                return;
            }
        }
        View scrollParent = logScrollView;
        if (scrollParent instanceof ScrollView) {
            scrollParent.post(new DelayedAction(scrollParent, 1));
        }
    }

    /**
     * Publishes the current path and code to DebugState. version rises by 1 only when either value
     * differs from the last published one; true ^ x is simply !x. The check and the update share
     * one lock on DebugState.class, so two callers cannot both miss a change.
     */
    public void syncState() {
        String path = (pathInput != null && pathInput.getText() != null) ? pathInput.getText().toString() : "";
        String code = (codeInput != null && codeInput.getText() != null) ? codeInput.getText().toString() : "";
        synchronized (DebugState.class) {
            boolean changed = true ^ path.equals(DebugState.lastPath) || true ^ code.equals(DebugState.lastCode);
            DebugState.lastPath = path != null ? path : "";
            DebugState.lastCode = code != null ? code : "";
            if (changed) {
                DebugState.version = DebugState.version + 1L;
            }
        }
        DebugState.update(lineCount, scriptRunning.get() ? "运行中" : "空闲", scriptRunning.get(), editable);
    }

    /**
     * Prefers the dialog window's token, since the focused field may be inside it, and falls back
     * to the view's own token. Focus then moves to the JS button so that the cleared field does
     * not take focus again.
     */
    public void hideKeyboard(TextView view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            Window window = getWindow();
            if (window != null) {
                inputMethodManager.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
            } else if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        if (view != null) {
            view.clearFocus();
        }
        if (jsButton != null) {
            jsButton.requestFocus();
        }
    }

    // Local files and /ku9/ script URLs count as scripts; /k-web/ pages never do
    public static boolean isScriptSource(String path, String code) {
        // A non-empty path decides the result. Only when the path is blank is the code text
        // checked. For example, a blank path with code "var x" becomes "var x", which does not
        // start with http, and so returns true.
        String normalizedPath = path == null ? "" : path.trim();
        String normalizedCode = code == null ? "" : code.trim();
        String tmp = normalizedPath.isEmpty() ? normalizedCode : normalizedPath;
        tmp = tmp.toLowerCase(Locale.US);
        if (tmp.contains("/k-web/")) {
            return false;
        }
        if (tmp.startsWith("http://") || tmp.startsWith("https://")) {
            return (tmp.contains("/ku9/js/")
                    || tmp.contains("/ku9/py/")
                    || tmp.contains("/ku9/python3/")
                    || tmp.contains("/ku9/php/")
                    || tmp.contains("/ku9/nodejs/")
                    || tmp.contains("/ku9/node/"))
                    && !tmp.contains("/k-web/");
        }
        if (normalizedCode.startsWith("file:") || normalizedCode.startsWith("/")) {
            return true;
        }
        return !tmp.startsWith("http");
    }

    // Maps "py://" to "python3://"; an empty value becomes the inline debug script
    public static String normalizeScheme(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return "python3://_ku9_debug_inline.py";
        }
        String lower = raw.toLowerCase(Locale.US);
        if (lower.startsWith("python3://") || lower.startsWith("python://")) {
            return raw;
        }
        if (lower.startsWith("py://")) {
            return "python3://" + raw.substring(5);
        }
        return raw;
    }

    /**
     * True for the IME Done, Go or Search actions, or for a hardware Enter or numpad Enter
     * key-down. A key-up event returns false, so one key press submits once.
     */
    public static boolean isSubmitKey(int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER));
    }
}
