/*
 * Builds a full-screen settings dialog that manages one script runtime, either Python3 or Nodejs,
 * chosen by the constructor's mode argument. The constructor picks that runtime's layout and binds
 * its views to shared fields. It routes every button to onClick, restores the saved package path
 * and paints the initial state. onClick branches first on mode and then on view id. It changes
 * settings, queues work through BackgroundExecutors.execute, or opens the file picker, the script list or a confirmation
 * dialog. The refresh methods re-read runtime and settings state into the views and reload the
 * script list while it is open.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import androidx.activity.result.ResultUtils;
import app.live.adapter.FileListAdapter;
import app.zalrevex.TaskRunnable;
import app.log.LiveOpLogger;
import app.runtime.NodeRuntime;
import app.runtime.Python3Runtime;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;
import kotlin.collections.BackgroundExecutors;

import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 运行时环境管理 Dialog
 * 通过构造参数区分运行时。
 *
 * @see NodeRuntime / Python3Runtime
 */
public final class RuntimeEnvDialog extends ImmersiveDialog implements View.OnClickListener {

    /** 0=Node, 1=Python3 */
    public final int mode;

    // ── 公共字段 ──
    public final EditText pathInput;
    /**
     * Coloured dot for the runtime state; it may be null when the layout lacks the view, so the
     * refresh methods check it before use.
     */
    public final View statusIndicator;
    public final TextView statusText;
    public final TextView envStateView;    // 含义随模式不同：Node=环境开/关，Py3=启动/手动
    public final TextView runModeView;     // 含义随模式不同：Node=启动/手动，Py3=环境开/关
    /**
     * Shows "running/total" for the resident script services, and clicking it opens the script
     * list dialog.
     */
    public final TextView scriptCountView;
    /**
     * Activity found once from the constructor context; it can be null, so later code scans the
     * dialog context again before giving up.
     */
    public final Activity activity;

    /**
     * Script list dialog, created lazily on the first count click and reused afterwards; the
     * refresh methods reload it only while it is showing, and onStop dismisses it.
     */
    public ImmersiveDialog pickerDialog;
    /**
     * Re-entry guard for installing from a package path: it is set on the click thread before the
     * task is queued, and volatile makes a write from any thread visible to the next click.
     */
    public volatile boolean installing = false;
    /**
     * Separate guard for the apt install, so an apt install and a package-path install are checked
     * independently of each other.
     */
    public volatile boolean aptInstalling = false;

    /**
     * Assigns every final view field in both branches, because Java requires each final field to
     * be set exactly once on every path.
     */
    public RuntimeEnvDialog(Context context, int mode) {
        super(context, R.style.Dialog_Fullscreen);
        // Kept so the file picker and confirmation dialogs can use an activity context; every
        // later use rechecks for null.
        this.activity = PlayerUtils.scanForActivity(context);
        this.mode = mode;

        // Only the value 1 builds the Python3 layout; any other value builds the Node layout.
        if (mode == 1) {
            // ── Python3 模式初始化 ──
            setContentView(R.layout.dialog_liveplay_py3_runtime);
            setCanceledOnTouchOutside(true);

            pathInput = findViewById(R.id.etPythonPath);
            if (pathInput != null) {
                pathInput.setInputType(InputType.TYPE_CLASS_TEXT);
                pathInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Done hides the keyboard and clears focus, and returning true consumes the
                // action; any other action returns false and keeps the default handling.
                pathInput.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideVKAndClearFocus();
                        return true;
                    }
                    return false;
                });
            }
            statusText = findViewById(R.id.tvPythonRunStatus);
            statusIndicator = findViewById(R.id.vPythonRunStatus);
            envStateView = findViewById(R.id.tvPythonListenMode);
            runModeView = findViewById(R.id.tvPythonRunMode);
            scriptCountView = findViewById(R.id.tvPythonRunCount);

            // All buttons share this dialog as their listener, so onClick must tell them apart by
            // view id.
            findViewById(R.id.btnSelectPythonImport).setOnClickListener(this);
            findViewById(R.id.btnClearPythonRuntime).setOnClickListener(this);
            if (scriptCountView != null) scriptCountView.setOnClickListener(this);
            findViewById(R.id.btnPythonRefresh).setOnClickListener(this);
            findViewById(R.id.tvPythonStart).setOnClickListener(this);
            findViewById(R.id.tvPythonStop).setOnClickListener(this);
            findViewById(R.id.btnInstallPythonFromSource).setOnClickListener(this);
            findViewById(R.id.btnInstallPythonWithUbuntu).setOnClickListener(this);
            findViewById(R.id.btnUninstallPythonRuntime).setOnClickListener(this);
            if (envStateView != null) {
                envStateView.setOnClickListener(this);
            }
            if (runModeView != null) {
                runModeView.setOnClickListener(this);
            }

            // Restores the last stored package source through a_2.i with a default; the field is
            // filled only when the stored value is non-empty.
            String savedPath = (String) ResultUtils.getPreference("PYTHON3_PACKAGE_SOURCE", "");
            if (!TextUtils.isEmpty(savedPath)) pathInput.setText(savedPath);
            // Painted before the dialog is shown, so the first frame already has the current
            // status.
            refreshPythonUi();

            // System UI hiding is posted to the decor view so that it runs after the window is
            // attached; with no window it runs at once.
            setOnShowListener(dialog -> postToDecorViewOrRun(this::hideSystemUI));
        } else {
            // ── Node 模式初始化 ──
            setContentView(R.layout.dialog_liveplay_node);
            setCanceledOnTouchOutside(true);

            pathInput = findViewById(R.id.etPluginPath);
            if (pathInput != null) {
                pathInput.setInputType(InputType.TYPE_CLASS_TEXT);
                pathInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
                pathInput.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        hideVKAndClearFocus();
                        return true;
                    }
                    return false;
                });
            }
            statusText = findViewById(R.id.tvNodeRunStatus);
            envStateView = findViewById(R.id.tvNodeListenMode);
            runModeView = findViewById(R.id.tvNodeRunMode);
            scriptCountView = findViewById(R.id.tvNodeRunCount);
            statusIndicator = findViewById(R.id.vNodeRunStatus);

            findViewById(R.id.btnSelectFilesRefer).setOnClickListener(this);
            findViewById(R.id.btnClearNodeRuntime).setOnClickListener(this);
            findViewById(R.id.btnInstallNodeFromFile).setOnClickListener(this);
            findViewById(R.id.btnInstallNodeWithApt).setOnClickListener(this);
            findViewById(R.id.tvNodeStart).setOnClickListener(this);
            findViewById(R.id.btnUninstallNodeRuntime).setOnClickListener(this);
            findViewById(R.id.tvNodeStop).setOnClickListener(this);
            findViewById(R.id.tvNodeRefresh).setOnClickListener(this);
            if (scriptCountView != null) scriptCountView.setOnClickListener(this);
            if (runModeView != null) runModeView.setOnClickListener(this);
            if (envStateView != null) {
                envStateView.setOnClickListener(this);
            }

            // Same restore as the Python3 branch, but under the Node key, so each runtime keeps
            // its own path.
            String savedPath = (String) ResultUtils.getPreference("NODE_PACKAGE_SOURCE", "");
            if (!TextUtils.isEmpty(savedPath)) pathInput.setText(savedPath);
            refreshNodeUi();

            // Same deferred hiding of the system UI as in the Python3 branch.
            setOnShowListener(dialog -> postToDecorView(this::hideSystemUI));
        }
    }

    /**
     * Dismisses the child script list, then clears this runtime's slot in
     * LivePlayActivity.actionTarget (helper2 for Python3, firstHolder for Node). It clears the slot
     * only if the slot still points to this instance, so a newer dialog stored there stays in
     * place.
     */
    @Override
    public final void onStop() {
        if (mode != 0) {
            if (pickerDialog != null && pickerDialog.isShowing()) pickerDialog.dismiss();
            LiveActionTarget host = LivePlayActivity.actionTarget;
            if (host != null && host.helper2 == this) {
                host.helper2 = null;
            }
        } else {
            if (pickerDialog != null && pickerDialog.isShowing()) pickerDialog.dismiss();
            LiveActionTarget host = LivePlayActivity.actionTarget;
            if (host != null && host.firstHolder == this) {
                host.firstHolder = null;
            }
        }
        super.onStop();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onClick(View v) {
        // Every mode except 0 is handled as Python3.
        if (mode != 0) {
            int id = v.getId();
            // Clears both the input and the stored source, so the next open starts empty.
            if (id == R.id.btnClearPythonRuntime) {
                pathInput.setText("");
                AppConfig.setPython3PackageSource("");
                ToastUtils.show(2, "已清空运行时包路径");
            } else if (id == R.id.btnSelectPythonImport) {
                // Request code 1008 marks a Python3 pick, and the Node branch uses 1005; the
                // result comes back to the activity, which can tell the two runtimes apart by this
                // code.
                openFilePickerForPython(1008);
            } else if (id == R.id.tvPythonRunCount) {
                // Context fallback chain: the cached activity, then a fresh scan, then the plain
                // dialog context, so the list can always be built.
                Context ctx = activity != null ? activity : PlayerUtils.scanForActivity(getContext());
                if (ctx == null) ctx = getContext();
                if (pickerDialog == null) {
                    pickerDialog = new ScriptListDialog(ctx, new Resource(this));
                }
                // A second click while the list is already showing reloads the adapter and
                // recomputes the list height instead of showing it again.
                if (!pickerDialog.isShowing()) {
                    pickerDialog.show();
                } else {
                    ScriptListDialog d = (ScriptListDialog) pickerDialog;
                    FileListAdapter adapter = (FileListAdapter) d.listAdapter;
                    if (adapter != null) adapter.reload();
                    d.updateListHeightAlt();
                }
            } else if (id == R.id.tvPythonStart) {
                // Start, stop and refresh queue ScriptServiceTask through BackgroundExecutors.execute with action codes
                // 3, 4 and 5.
                BackgroundExecutors.execute(new ScriptServiceTask(this, 3));
            } else if (id == R.id.btnPythonRefresh) {
                BackgroundExecutors.execute(new ScriptServiceTask(this, 5));
            } else if (id == R.id.tvPythonRunMode) {
                // Flips the enable flag. Only the on-to-off direction also queues action 0.
                // Example: when cur is true, false is saved, action 0 is queued and the "已关" toast
                // is shown. The refresh then dims the startup toggle.
                boolean cur = AppConfig.isPythonRunEnabled();
                ConcatUtils.saveBoolean("PYTHON3运行启用", !cur);
                if (cur) BackgroundExecutors.execute(new ScriptServiceTask(this, 0));
                refreshPythonUi();
                ToastUtils.show(2, !cur ? "已开：允许 Python3 环境（脚本与服务）" : "已关：Python3 环境不可用");
            } else if (id == R.id.tvPythonListenMode) {
                // Writes the startup-mode flag straight to Hawk and queues no task, so only later
                // startups are affected.
                boolean cur = AppConfig.isPythonRunOnStartup();
                Hawk.put("PYTHON3启动时运行", !cur);
                refreshPythonUi();
                ToastUtils.show(2, !cur ? "已设为启动运行列表内脚本" : "已设为手动运行脚本服务");
            } else if (id == R.id.tvPythonStop) {
                BackgroundExecutors.execute(new ScriptServiceTask(this, 4));
            } else if (id == R.id.btnUninstallPythonRuntime) {
                // Unlike the list, the confirmation dialog never falls back to the plain dialog
                // context; without an activity it only shows a toast.
                Context ctx = activity != null ? activity : PlayerUtils.scanForActivity(getContext());
                if (ctx == null) {
                    ToastUtils.show(2, "无法打开确认窗口");
                } else {
                    ImmersiveDialog uninstallDialog = new ImmersiveDialog(ctx, R.style.Dialog_Fullscreen_Immersive);
                    uninstallDialog.setContentView(R.layout.dialog_message);
                    uninstallDialog.setCanceledOnTouchOutside(true);
                    TextView title = uninstallDialog.findViewById(R.id.dialog_title);
                    TextView message = uninstallDialog.findViewById(R.id.tvMessage);
                    TextView ok = uninstallDialog.findViewById(R.id.btnOk);
                    TextView cancel = uninstallDialog.findViewById(R.id.btnCancel);
                    title.setText("删除提示 !");
                    message.setText("是否卸载 Python3 环境？");
                    ok.setText("确定");
                    cancel.setText("取消");
                    cancel.setOnClickListener(c -> uninstallDialog.dismiss());
                    // The confirmation resets the runtime and closes (ActionClickListener 10).
                    ok.setOnClickListener(new ActionClickListener(this, uninstallDialog, 10));
                    uninstallDialog.show();
                }
            } else if (id == R.id.btnInstallPythonFromSource) {
                // Reads the path only when the Editable is non-null, and an empty path stops here
                // before the guard is touched.
                String src = pathInput.getText() != null ? ConcatUtils.readEditText(pathInput) : "";
                if (TextUtils.isEmpty(src)) { ToastUtils.show(2, "请填写或选择外部包路径"); return; }
                // The guard is checked after the empty-path test, so empty input never sets
                // installing.
                if (installing) { ToastUtils.show(2, "正在安装，请稍候…"); return; }
                // The flag is raised and the button is disabled before queueing, so repeated taps
                // only get the "please wait" toast.
                installing = true;
                View b = findViewById(R.id.btnInstallPythonFromSource);
                if (b != null) b.setEnabled(false);
                // The path is stored before the install starts, so it is restored on the next open
                // whatever the install result.
                AppConfig.setPython3PackageSource(src);
                ToastUtils.show(2, "正在安装…");
                LiveOpLogger.logInfo("py3", "install start src=" + src);
                // Py3InstallTask gets the source path and the button; the button may be null if
                // the layout lacks it.
                BackgroundExecutors.execute(new Py3InstallTask(this, src, b));
            } else if (id == R.id.btnInstallPythonWithUbuntu) {
                if (aptInstalling) { ToastUtils.show(2, "正在 apt 安装，请稍候…"); return; }
                // The apt path needs the Ubuntu environment that Python3Runtime.isUbuntuReady
                // reports; the Node branch uses the same check.
                if (!Python3Runtime.isUbuntuReady(getContext())) {
                    ToastUtils.show(2, "仅 Ubuntu 模式可用：请先解压 ubuntu-base + proot");
                    return;
                }
                aptInstalling = true;
                View b = findViewById(R.id.btnInstallPythonWithUbuntu);
                if (b != null) b.setEnabled(false);
                ToastUtils.show(2, "正在 apt 安装 python3（需联网，可能较久）…");
                LiveOpLogger.logInfo("py3", "apt install start");
                // TaskRunnable gets code 20 for the Python3 apt install, and the Node branch
                // passes 15.
                BackgroundExecutors.execute(new TaskRunnable(this, b, 20));
            }
        } else {
            // ── Node 模式 onClick ──
            int id = v.getId();
            if (id == R.id.btnClearNodeRuntime) {
                pathInput.setText("");
                AppConfig.setNodePackageSource("");
                ToastUtils.show(2, "已清空路径");
            } else if (id == R.id.btnSelectFilesRefer) {
                openFilePickerForNode(1005);
            } else if (id == R.id.tvNodeRunCount) {
                Context ctx = activity != null ? activity : PlayerUtils.scanForActivity(getContext());
                if (ctx == null) ctx = getContext();
                if (pickerDialog == null) {
                    // The Node list uses a ValueHolder listener and updateListHeight, where the
                    // Python3 branch uses a Resource holding this dialog and updateListHeightAlt.
                    pickerDialog = new ScriptListDialog(ctx, new ValueHolder(this));
                }
                if (!pickerDialog.isShowing()) {
                    pickerDialog.show();
                } else {
                    ScriptListDialog d = (ScriptListDialog) pickerDialog;
                    FileListAdapter adapter = (FileListAdapter) d.listAdapter;
                    if (adapter != null) adapter.reload();
                    d.updateListHeight();
                }
            } else if (id == R.id.tvNodeStop) {
                // Node service actions are queued as ServiceActionTask with codes 5 (stop), 6
                // (refresh) and 4 (start).
                BackgroundExecutors.execute(new ServiceActionTask(this, 5));
            } else if (id == R.id.tvNodeRefresh) {
                BackgroundExecutors.execute(new ServiceActionTask(this, 6));
            } else if (id == R.id.tvNodeStart) {
                BackgroundExecutors.execute(new ServiceActionTask(this, 4));
            } else if (id == R.id.tvNodeListenMode) {
                // In Node mode, envStateView toggles the enable flag; as with Python3, only
                // turning it off queues action 0.
                boolean cur = AppConfig.isNodeRunEnabled();
                ConcatUtils.saveBoolean("NODE运行启用", !cur);
                if (cur) BackgroundExecutors.execute(new ServiceActionTask(this, 0));
                refreshNodeUi();
                ToastUtils.show(2, !cur ? "已开：允许 Nodejs 环境（脚本与服务）" : "已关：Nodejs 环境不可用");
            } else if (id == R.id.tvNodeRunMode) {
                boolean cur = AppConfig.isNodeRunOnStartup();
                Hawk.put("NODE启动时运行", !cur);
                refreshNodeUi();
                ToastUtils.show(2, !cur ? "已设为启动运行列表内脚本" : "已设为手动运行脚本服务");
            } else if (id == R.id.btnUninstallNodeRuntime) {
                Context ctx = activity != null ? activity : PlayerUtils.scanForActivity(getContext());
                if (ctx == null) {
                    ToastUtils.show(2, "无法打开确认窗口");
                } else {
                    ImmersiveDialog uninstallDialog = new ImmersiveDialog(ctx, R.style.Dialog_Fullscreen_Immersive);
                    uninstallDialog.setContentView(R.layout.dialog_message);
                    uninstallDialog.setCanceledOnTouchOutside(true);
                    TextView title = uninstallDialog.findViewById(R.id.dialog_title);
                    TextView message = uninstallDialog.findViewById(R.id.tvMessage);
                    TextView ok = uninstallDialog.findViewById(R.id.btnOk);
                    TextView cancel = uninstallDialog.findViewById(R.id.btnCancel);
                    title.setText("删除提示 !");
                    message.setText("是否卸载 Nodejs 环境？");
                    ok.setText("确定");
                    cancel.setText("取消");
                    cancel.setOnClickListener(c -> uninstallDialog.dismiss());
                    ok.setOnClickListener(new ActionClickListener(this, uninstallDialog, 8));
                    uninstallDialog.show();
                }
            } else if (id == R.id.btnInstallNodeFromFile) {
                // Same order of checks as Python3: empty path, then the running guard, then raise
                // the guard, disable the button, store the path and queue the task.
                String src = pathInput.getText() != null ? ConcatUtils.readEditText(pathInput) : "";
                if (TextUtils.isEmpty(src)) {
                    ToastUtils.show(2, "请填写或选择外部包路径");
                } else if (installing) {
                    ToastUtils.show(2, "正在安装，请稍候…");
                } else {
                    installing = true;
                    View b = findViewById(R.id.btnInstallNodeFromFile);
                    if (b != null) b.setEnabled(false);
                    AppConfig.setNodePackageSource(src);
                    ToastUtils.show(2, "正在安装…");
                    LiveOpLogger.logInfo("node", "install start src=" + src);
                    BackgroundExecutors.execute(new NodeInstallTask(this, src, b));
                }
            } else if (id == R.id.btnInstallNodeWithApt) {
                if (aptInstalling) {
                    ToastUtils.show(2, "正在 apt 安装，请稍候…");
                } else if (Python3Runtime.isUbuntuReady(getContext())) {
                    aptInstalling = true;
                    View b = findViewById(R.id.btnInstallNodeWithApt);
                    if (b != null) b.setEnabled(false);
                    ToastUtils.show(2, "正在 apt 安装 Nodejs（需联网，可能较久）…");
                    LiveOpLogger.logInfo("node", "apt install start");
                    BackgroundExecutors.execute(new TaskRunnable(this, b, 15));
                } else {
                    ToastUtils.show(2, "仅 Ubuntu 模式可用：请先解压 ubuntu-base + proot");
                }
            }
        }
    }

    // ── Node UI ──
    @SuppressLint("SetTextI18n")
    public void refreshNodeUi() {
        // Re-reads readiness, the running count and the status text from NodeRuntime on every
        // call, so it can be called after any action to resync the views.
        boolean ready = NodeRuntime.isRuntimeReady(getContext());
        boolean running = NodeRuntime.runningCount() > 0;
        String base = NodeRuntime.statusText(getContext());
        statusText.setText(base);

        if (statusIndicator != null) {
            // The dot is green when the runtime is ready and red otherwise.
            statusIndicator.setBackgroundResource(ready ? R.drawable.circle_status_green
                    : R.drawable.circle_status_red);
            if (ready && running) {
                statusIndicator.setBackgroundResource(R.drawable.circle_status_green);
            }
        }

        if (runModeView != null) {
            // runModeView holds the startup mode in Node mode.
            boolean nodeRunOnStartup = AppConfig.isNodeRunOnStartup();
            runModeView.setText(nodeRunOnStartup ? "启动运行" : "手动运行");
            boolean nodeEnabled = AppConfig.isNodeRunEnabled();
            // While the environment is off, the startup toggle is disabled, unfocusable and dimmed
            // to 35% alpha, so the mode cannot change then.
            runModeView.setEnabled(nodeEnabled);
            runModeView.setClickable(nodeEnabled);
            runModeView.setFocusable(nodeEnabled);
            runModeView.setAlpha(nodeEnabled ? 1f : 0.35f);
        }
        if (envStateView != null) {
            boolean enabled = AppConfig.isNodeRunEnabled();
            envStateView.setText(enabled ? "环境开" : "环境关");
        }
        // The count and the open list are refreshed last, so they match the state just read.
        refreshNodeCount();
        if (pickerDialog != null && pickerDialog.isShowing()) {
            ScriptListDialog d = (ScriptListDialog) pickerDialog;
            FileListAdapter adapter = (FileListAdapter) d.listAdapter;
            if (adapter != null) adapter.reload();
            d.updateListHeight();
        }
    }

    @SuppressLint("SetTextI18n")
    public void refreshNodeCount() {
        if (scriptCountView == null) return;
        // Example: three configured services with one running gives "常驻脚本服务列表 · 1/3".
        int total = AppConfig.getNodeScripts().size();
        int watch = NodeRuntime.runningCount();
        scriptCountView.setText("常驻脚本服务列表 · " + watch + "/" + total);
    }

    public void openFilePickerForNode(int requestCode) {
        // Needs a real Activity to start the picker; without one it shows a toast and stops.
        Activity act = this.activity != null ? this.activity : PlayerUtils.scanForActivity(getContext());
        if (act == null) { ToastUtils.show(2, "打开文件管理器失败"); return; }
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // LivePlayActivity launches through its own launchFilePicker, while any other activity
            // gets a system chooser started for a result with the same request code.
            if (act instanceof LivePlayActivity) {
                ((LivePlayActivity) act).launchForResult(requestCode, i);
            } else {
                act.startActivityForResult(Intent.createChooser(i, "选择文件"), requestCode);
            }
        } catch (Exception e) {
            // Any exception while launching is passed to a_2.z together with a prefixed failure
            // message.
            ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
        }
    }

    // ── Python3 UI ──
    @SuppressLint("SetTextI18n")
    public void refreshPythonUi() {
        // Python3 counts as running if any script is alive or its HTTP process is running.
        boolean ready = Python3Runtime.isRuntimeReady(getContext());
        boolean running = Python3Runtime.runningCount() > 0
                || Python3Runtime.isProcessAlive(Python3Runtime.httpProcess);
        String base = Python3Runtime.getStatus(getContext());
        statusText.setText(base);

        if (statusIndicator != null) {
            // Green when ready and red when not; the running state doesn't change the colour.
            statusIndicator.setBackgroundResource(ready && running ? R.drawable.circle_status_green
                    : (ready ? R.drawable.circle_status_green : R.drawable.circle_status_red));
        }

        // In Python3 mode, envStateView holds the startup mode and is dimmed to 35% while the
        // environment is disabled.
        if (envStateView != null) {
            boolean onStartup = AppConfig.isPythonRunOnStartup();
            envStateView.setText(onStartup ? "启动运行" : "手动运行");
            boolean enabled = AppConfig.isPythonRunEnabled();
            envStateView.setEnabled(enabled);
            envStateView.setClickable(enabled);
            envStateView.setFocusable(enabled);
            envStateView.setAlpha(enabled ? 1f : 0.35f);
        }
        if (runModeView != null) {
            boolean enabled = AppConfig.isPythonRunEnabled();
            runModeView.setText(enabled ? "环境开" : "环境关");
        }
        refreshPythonCount();
        if (pickerDialog != null && pickerDialog.isShowing()) {
            ScriptListDialog d = (ScriptListDialog) pickerDialog;
            FileListAdapter adapter = (FileListAdapter) d.listAdapter;
            if (adapter != null) adapter.reload();
            d.updateListHeightAlt();
        }
    }

    @SuppressLint("SetTextI18n")
    public void refreshPythonCount() {
        if (scriptCountView == null) return;
        // Total comes from the Python3 service list and the live count from Python3Runtime, shown
        // in the same "alive/total" form as the Node count.
        int total = AppConfig.getPythonScripts().size();
        int alive = Python3Runtime.runningCount();
        scriptCountView.setText("常驻脚本服务列表 · " + alive + "/" + total);
    }

    /**
     * Same picker launch as the Node version; only the request code passed in differs.
     */
    public void openFilePickerForPython(int requestCode) {
        Activity act = this.activity != null ? this.activity : PlayerUtils.scanForActivity(getContext());
        if (act == null) { ToastUtils.show(2, "打开文件管理器失败"); return; }
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (act instanceof LivePlayActivity) {
                ((LivePlayActivity) act).launchForResult(requestCode, i);
            } else {
                act.startActivityForResult(Intent.createChooser(i, "选择文件"), requestCode);
            }
        } catch (Exception e) {
            ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
        }
    }

    // ── 通用 ──
    public void postToDecorView(Runnable r) {
        // Posts to the decor view's queue when a window exists; otherwise it runs the Runnable
        // synchronously on the caller's thread.
        View decor = getWindow() != null ? getWindow().getDecorView() : null;
        if (decor != null) decor.post(r); else r.run();
    }

    /**
     * Behaves the same as postToDecorView: it posts to the decor view when a window exists and
     * otherwise runs the Runnable at once.
     */
    public void postToDecorViewOrRun(Runnable r) {
        View decor = getWindow() != null ? getWindow().getDecorView() : null;
        if (decor != null) decor.post(r); else r.run();
    }

    public void hideSystemUI() {
        applyImmersiveMode(true);
    }

    /** Closes the soft keyboard of the path field and takes the focus off it. */
    public void hideVKAndClearFocus() {
        if (pathInput == null) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(pathInput.getWindowToken(), 0);
        pathInput.clearFocus();
    }
}
