/*
 * Runs one of about thirty small jobs, chosen by an integer kind, against a target object and an
 * optional argument. Both are cast to whatever that kind expects. Several kinds do slow work and
 * then post a follow-up task through their dialog's UI helpers; kind 2 posts a kind 3 task to
 * report its own failure. Other kinds only update views, focus, lists or popups. Kinds 26 and 28
 * count down a latch a caller waits on, and any kind above 28 closes a session and may post a UI
 * action.
 */
package app.zalrevex;

import app.live.ui.ActionHolder;
import app.live.ui.AddressEditDialog;
import app.live.ui.AlistConfigDialog;
import app.live.ui.BackupDialog;
import app.live.ui.DialogActionTask;
import app.live.ui.EpgDialog;
import app.live.ui.EpgEditDialog;
import app.live.ui.ImmersiveDialog;
import app.live.ui.InfoPanel;
import app.live.ui.InstallErrorTask;
import app.live.ui.InstallResultRunnable;
import app.live.ui.InstallResultTask;
import app.live.ui.InstallTask2;
import app.live.ui.LiveAddressDialog;
import app.live.ui.LivePlayController;
import app.live.ui.ListHolder;
import app.live.ui.LogDialog;
import app.live.ui.NodeInstallTask;
import app.live.ui.PhpSettingsDialog;
import app.live.ui.Py3InstallTask;
import app.live.ui.ProtocolDialog;
import app.live.ui.RuntimeEnvDialog;
import app.live.ui.ConfigTask;
import app.live.ui.ScriptDebugDialog;
import app.live.ui.ScriptGlobals;
import app.live.ui.InfoDialog;
import app.live.ui.SwitchTask;
import app.live.ui.TextRunnable;
import app.live.ui.UiActionTask;
import app.live.ui.UiTaskRunnable;

import app.runtime.DownloadOptions;
import app.runtime.EpgUtils;
import app.runtime.ZalreVexRunner;
import app.runtime.NodeRuntime;
import app.runtime.Python3Runtime;
import app.runtime.PhpRuntimeUtils;
import app.runtime.PythonBridge;
import app.runtime.ScreenSizeHelper;
import app.runtime.ToastUtils;

import app.asr.OnceCloser;
import app.asr.RealtimeAsrController;

import app.log.LiveOpLogger;

import app.live.adapter.ChannelAdapter5;
import app.live.adapter.BackupFolderAdapter;

import app.activity.ChannelFlags;
import app.activity.DecoderFactory;

import app.text.PathBuilder;

import app.widget.ListScroller;

import app.net.HttpClient;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.media3.exoplayer.A_2;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each job's inputs in final fields set once at construction, so one class can be queued on
 * any executor, handler or view without a new class per job.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); every value above 28 falls through to the default branch.
     */
    public final int kind;
    /**
     * Main object the job acts on. Its type depends on kind, and a mismatch fails with
     * ClassCastException at the cast in run().
     */
    public final Object target;
    /**
     * Second input whose type also depends on kind: a view, list, string, throwable, context,
     * latch or task. Some kinds cast it without a null check.
     */
    public final Object arg;

    /**
     * Arguments come in the order target, arg, kind, which differs from the field order.
     */
    public TaskRunnable(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Swaps the holder's texture and surface for a new pair built from the texture in
                // arg.
                SurfaceHolder2 holder = (SurfaceHolder2) this.target;
                SurfaceTexture oldTexture = holder.surfaceTexture;
                Surface oldSurface = holder.surface;
                SurfaceTexture newTexture = (SurfaceTexture) this.arg;
                // The new Surface is built and stored on the holder before any listener hears of
                // it, so a listener that reads the holder sees the new pair.
                Surface newSurface = new Surface(newTexture);
                holder.surfaceTexture = newTexture;
                holder.surface = newSurface;
                // Every registered listener gets the new surface while the old texture and surface
                // are still alive.
                Iterator it = holder.listeners.iterator();
                while (it.hasNext()) {
                    ((A_2) it.next()).a.w0(newSurface);
                }
                // Old objects are released only after the listeners have moved on, so none is
                // handed to a listener after release. Both may be null on the first swap.
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            }
            case 1: {
                AlistConfigDialog dialog = (AlistConfigDialog) this.target;
                // State is refreshed before the toast, so the dialog already shows the running
                // state when the message appears.
                dialog.refreshState();
                dialog.getContext();
                // Builds a multi-line toast from the local URL and the password passed in arg.
                StringBuilder sb = new StringBuilder("已启动\n");
                sb.append(PhpRuntimeUtils.getAdminUrl());
                sb.append("\n账号 admin / 密码 ");
                sb.append((String) this.arg);
                ToastUtils.show(0, sb.toString());
                return;
            }
            case 2: {
                // Here arg is the activity and target the dialog, the reverse of the roles in
                // kinds 9 to 13.
                LivePlayActivity livePlayActivity = (LivePlayActivity) this.arg;
                AlistConfigDialog dialog = (AlistConfigDialog) this.target;
                try {
                    // Any Throwable from starting the service or building the URL goes to the
                    // catch below, including Errors.
                    PhpRuntimeUtils.startAlistAndWait(dialog.getContext());
                    dialog.getContext();
                    // A trailing slash is appended to the local URL before the switch task opens
                    // it.
                    String localUrl = PhpRuntimeUtils.getAdminUrl() + "/";
                    dialog.runOnUi(new SwitchTask(dialog, livePlayActivity, localUrl, 0));
                    return;
                } catch (Throwable t) {
                    // Failure is re-queued as kind 3 with the same dialog, so the refresh and
                    // error toast happen through runOnUi.
                    dialog.runOnUi(new TaskRunnable(dialog, t, 3));
                    return;
                }
            }
            case 3: {
                ((AlistConfigDialog) this.target).refreshState();
                Throwable error = (Throwable) this.arg;
                String message = error.getMessage();
                // A Throwable with no message falls back to a fixed text, so the toast is never
                // empty.
                if (message == null) {
                    message = "无法打开管理页";
                }
                ToastUtils.show(1, error.getMessage() == null ? "无法打开管理页" : message);
                return;
            }
            case 4: {
                BackupDialog dialog = (BackupDialog) this.target;
                // Replaces the backup list shown by the dialog with the items in arg.
                ArrayList newItems = (ArrayList) this.arg;
                // Clears the running flag before the list changes, so a new listing can start once
                // this one is shown.
                dialog.listRunning = false;
                BackupFolderAdapter adapter = dialog.backupAdapter;
                // The adapter's own list is cleared and refilled in place rather than replaced, so
                // the adapter keeps the same list object.
                ArrayList arraylist = adapter.items;
                arraylist.clear();
                arraylist.addAll(newItems);
                adapter.notifyDataSetChanged();
                // Loaded is set before the height update, which may depend on it.
                dialog.loaded = true;
                dialog.updateListHeight();
                // Shows the dialog only when it is hidden, so a dialog that is already open is not
                // shown twice.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                View view = dialog.backupButton;
                if (view != null) {
                    // Moves focus to the backup button when it exists, so remote-control
                    // navigation starts there.
                    view.requestFocus();
                }
                return;
            }
            case 5: {
                ImmersiveDialog dialog = (ImmersiveDialog) this.target;
                // Stops at once if the dialog is not showing; the focus handling below is skipped
                // as well.
                if (!dialog.isShowing()) {
                    return;
                }
                // Sizes the dialog root to fit the screen, then picks an initial focus.
                View target2 = dialog.findViewById(R.id.dialogRoot);
                if (target2 != null) {
                    boolean hasGroupCheck = target2 instanceof ViewGroup;
                    if (hasGroupCheck) {
                        ViewGroup targetGroup = (ViewGroup) target2;
                        // Resizing happens only when the root is a ViewGroup, needsScrollWrap
                        // returns false, and the root has a View parent whose padding can be read.
                        if (!dialog.needsScrollWrap(targetGroup) && (target2.getParent() instanceof View)) {
                            View parentView = (View) target2.getParent();
                            int screenH = 0;
                            Window window = dialog.getWindow();
                            if (window != null && window.getDecorView() != null) {
                                // Uses the decor view height first; before layout it is 0, so the
                                // display height below is the fallback.
                                screenH = window.getDecorView().getHeight();
                            }
                            if (screenH <= 0) {
                                screenH = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
                            }
                            // Available height is the screen height minus the parent's top and
                            // bottom padding. For example, 1080 minus 48 and 48 gives 984 px.
                            int availH = screenH - parentView.getPaddingTop() - parentView.getPaddingBottom();
                            // applyDimension with unit 1 converts 180 dp to pixels, and available
                            // height never drops below that. At density 2.0 the floor is 360 px,
                            // so 300 px becomes 360.
                            if (availH < ((int) TypedValue.applyDimension(1, 180.0f, dialog.getContext().getResources().getDisplayMetrics()))) {
                                availH = (int) TypedValue.applyDimension(1, 180.0f, dialog.getContext().getResources().getDisplayMetrics());
                            }
                            android.view.ViewGroup.LayoutParams contentLP = target2.getLayoutParams();
                            if (contentLP != null) {
                                // Sets wrap_content (-2) before measuring, so the measure reports
                                // the content's natural height rather than a previous clamp.
                                contentLP.height = -2;
                                target2.setLayoutParams(contentLP);
                                int targetWidth = target2.getWidth();
                                // Before layout the width is 0, so the screen width minus the
                                // parent's side padding is used instead, never less than 1 px.
                                if (targetWidth <= 0) {
                                    targetWidth = Math.max(1, dialog.getContext().getResources().getDisplayMetrics().widthPixels - parentView.getPaddingLeft() - parentView.getPaddingRight());
                                }
                                // Width mode Integer.MIN_VALUE is AT_MOST and height mode 0 is
                                // UNSPECIFIED, so the measured height is the full content height
                                // at that width.
                                target2.measure(android.view.View.MeasureSpec.makeMeasureSpec(targetWidth, Integer.MIN_VALUE), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
                                if (target2.getMeasuredHeight() > availH) {
                                    // Content taller than the available space is clamped to it,
                                    // and the scroll views are stretched to fill the clamped box.
                                    contentLP.height = availH;
                                    target2.setLayoutParams(contentLP);
                                    if (hasGroupCheck) {
                                        // With several children, each ScrollView in a LinearLayout
                                        // gets height 0 and weight 1, so it takes whatever height
                                        // its siblings leave.
                                        if (targetGroup.getChildCount() != 1 || !(targetGroup.getChildAt(0) instanceof ScrollView)) {
                                            for (int i = 0; i < targetGroup.getChildCount(); i++) {
                                                View parentChild = targetGroup.getChildAt(i);
                                                if ((parentChild instanceof ScrollView) && (parentChild.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams)) {
                                                    android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) parentChild.getLayoutParams();
                                                    layoutParams.width = -1;
                                                    layoutParams.height = 0;
                                                    layoutParams.weight = 1.0f;
                                                    parentChild.setLayoutParams(layoutParams);
                                                }
                                            }
                                        } else {
                                            android.view.ViewGroup.LayoutParams scrollLP = targetGroup.getChildAt(0).getLayoutParams();
                                            if (scrollLP != null) {
                                                // A lone ScrollView child fills the clamped root
                                                // with MATCH_PARENT (-1) in both directions.
                                                scrollLP.width = -1;
                                                scrollLP.height = -1;
                                                targetGroup.getChildAt(0).setLayoutParams(scrollLP);
                                            }
                                        }
                                    }
                                } else if (contentLP.height != -2) {
                                    // Content that now fits goes back to wrap_content, undoing an
                                    // earlier clamp. The setter is called only when the height
                                    // actually changes.
                                    contentLP.height = -2;
                                    target2.setLayoutParams(contentLP);
                                }
                            }
                        }
                    }
                }
                View decor = (View) this.arg;
                // Initial focus is chosen only in non-touch (D-pad) mode, and only when nothing in
                // the decor view has focus yet.
                if (decor.isInTouchMode()) {
                    return;
                }
                android.view.View currentFocus = decor.findFocus();
                if (currentFocus != null) {
                    return;
                }
                View firstFocusable = decor.findViewById(R.id.etUrl);
                // Prefers the URL field when it is VISIBLE, then the primary button, and
                // otherwise the decor view itself.
                if (firstFocusable != null && firstFocusable.getVisibility() == View.VISIBLE) {
                    firstFocusable.requestFocus();
                    return;
                }
                View primaryButton = decor.findViewById(R.id.btnPrimary);
                if (primaryButton != null && primaryButton.getVisibility() == View.VISIBLE) {
                    primaryButton.requestFocus();
                    return;
                } else {
                    decor.requestFocus();
                    return;
                }
            }
            case 6: {
                // Each list is scrolled only when its shared static index is above -1 and the list
                // exists, so -1 means no selection.
                int i2 = LivePlayController.currentGroup;
                LivePlayController controller = (LivePlayController) this.target;
                if (i2 > -1) {
                    CustomRecyclerView recyclerView = controller.recyclerView;
                    if (recyclerView != null) {
                        ListScroller.scrollTo(i2, 4, 0, recyclerView);
                    }
                }
                int i3 = LivePlayController.channelIndex;
                if (i3 > -1) {
                    CustomRecyclerView recyclerView2 = controller.channelList;
                    if (recyclerView2 != null) {
                        ListScroller.scrollTo(i3, 4, 0, recyclerView2);
                    }
                }
                int i4 = LivePlayController.currentGroupIndex;
                if (i4 > -1) {
                    CustomRecyclerView recyclerView3 = controller.groupList;
                    if (recyclerView3 != null) {
                        ListScroller.scrollTo(i4, 4, 0, recyclerView3);
                    }
                }
                ((View) this.arg).setAlpha(1.0f);
                return;
            }
            case 7: {
                String input = (String) this.arg;
                ScriptDebugDialog dialog = (ScriptDebugDialog) this.target;
                // Reads the activity before the try, so the finally block can post through it on
                // every path.
                Activity act = dialog.activity;
                try {
                    // Each early return below still runs the finally block, so the dialog's
                    // closing action is posted on failure too.
                    if (dialog.runner == null) {
                        dialog.appendLog("系统", "❌ 脚本引擎未初始化");
                        return;
                    }
                    String[] paths = ZalreVexRunner.resolveScriptPaths(input);
                    // The resolver must return at least two entries; the second is the path that
                    // is actually read.
                    if (paths == null || paths.length < 2) {
                        dialog.appendLog("系统", "❌ 无法解析脚本路径");
                        return;
                    }
                    String realPath = paths[1];
                    // Computed before reading, because the flag is handed to the UI task along
                    // with the content.
                    boolean isRuntime = ScriptDebugDialog.isScriptSource(input, realPath);
                    String content = dialog.readFile(realPath);
                    // A null read is reported in the log and nothing is posted for display.
                    if (content == null) {
                        dialog.appendLog("系统", "❌ 读取失败");
                        return;
                    }
                    // File contents are shown through a posted task on the activity's UI thread,
                    // not set here.
                    act.runOnUiThread(new ConfigTask(dialog, content, isRuntime, 0));
                } catch (Exception e) {
                    // Exceptions are only logged to the dialog; the finally block still runs.
                    dialog.appendLog("错误", "加载异常: " + e.getMessage());
                } finally {
                    // DialogActionTask with kind 0 is posted on every path: success, early return
                    // or exception.
                    act.runOnUiThread(new DialogActionTask(dialog, 0));
                }
                return;
            }
            case 8: {
                LivePlayActivity activity = ((EpgDialog) this.target).activity;
                // Updates the EPG for the address in arg, passing false as the last flag, using
                // the activity held by the dialog.
                EpgUtils.updateEpg((AddressItem) this.arg, activity, false);
                return;
            }
            case 9: {
                EpgEditDialog dialog = (EpgEditDialog) this.target;
                View view = (View) this.arg;
                // Kinds 9, 10, 12 and 13 share one pattern: drop the pressed look, clear focus
                // only in touch mode so D-pad focus stays, then refresh.
                view.setPressed(false);
                if (view.isInTouchMode()) {
                    view.clearFocus();
                }
                dialog.updateOptionLabels();
                return;
            }
            case 10: {
                ActionHolder holder = (ActionHolder) this.target;
                View view = (View) this.arg;
                view.setPressed(false);
                if (view.isInTouchMode()) {
                    view.clearFocus();
                }
                holder.refreshList();
                return;
            }
            case 11: {
                LogDialog dialog = (LogDialog) this.target;
                // Nothing happens when the log view is missing. Without a scroll view the text is
                // still set but no scroll is posted.
                TextView textView = dialog.logView;
                if (textView != null) {
                    textView.setText((String) this.arg);
                    View scrollView = dialog.scrollView;
                    if (scrollView != null) {
                        // The follow-up is posted on the scroll view rather than run at once, so
                        // it runs after this text change has been handled.
                        scrollView.post(new TextRunnable(dialog, 1));
                        return;
                    }
                    return;
                }
                return;
            }
            case 12: {
                LiveAddressDialog dialog = (LiveAddressDialog) this.target;
                View view = (View) this.arg;
                view.setPressed(false);
                if (view.isInTouchMode()) {
                    view.clearFocus();
                }
                dialog.updateTabs();
                return;
            }
            case 13: {
                AddressEditDialog dialog = (AddressEditDialog) this.target;
                View view = (View) this.arg;
                view.setPressed(false);
                if (view.isInTouchMode()) {
                    view.clearFocus();
                }
                dialog.refreshTabs();
                return;
            }
            case 14:
                ((RuntimeEnvDialog) this.target).refreshNodeUi();
                ToastUtils.show(1, "启动失败：" + ((Throwable) this.arg).getMessage());
                return;
            case 15: {
                View view = (View) this.arg;
                RuntimeEnvDialog dialog = (RuntimeEnvDialog) this.target;
                try {
                    // Any Throwable from the install, not just Exception, is caught and reported
                    // through the failure task.
                    String out = NodeRuntime.installUbuntuNode(dialog.getContext());
                    // A null output is logged as an empty string.
                    LiveOpLogger.logInfo("node", "apt install ok out=" + (out == null ? "" : out));
                    // Success and failure are both handed back through postToDecorView with the
                    // same view, so the caller gets exactly one follow-up.
                    dialog.postToDecorView(new NodeInstallTask(dialog, view, out, 0));
                } catch (Throwable e) {
                    LiveOpLogger.logErrorWithCause("node", "apt install fail", e);
                    dialog.postToDecorView(new InstallResultTask(dialog, view, e, 1));
                }
                return;
            }
            case 16: {
                View view = (View) this.arg;
                PhpSettingsDialog dialog = (PhpSettingsDialog) this.target;
                try {
                    // Same shape as the Node install, but follow-ups go through postToUi with task
                    // kinds 2 (success) and 1 (failure).
                    String out = PhpRuntimeUtils.installPhpWithApt(dialog.getContext());
                    LiveOpLogger.logInfo("php", "apt install ok out=" + (out == null ? "" : out));
                    dialog.postToUi(new InstallTask2(dialog, view, out, 2));
                } catch (Throwable e) {
                    LiveOpLogger.logErrorWithCause("php", "apt install fail", e);
                    dialog.postToUi(new InstallResultRunnable(dialog, view, e, 1));
                }
                return;
            }
            case 17: {
                Context ctx = (Context) this.arg;
                ProtocolDialog dialog = (ProtocolDialog) this.target;
                boolean deleted = false;
                try {
                    // Removes the cached libmitv.so from the app cache directory, if present.
                    File cached = new File(ctx.getCacheDir(), "libmitv.so");
                    if (cached.exists()) {
                        // Deleted stays false when the file is missing or delete() refuses. Any
                        // Throwable also counts as not deleted.
                        deleted = cached.delete();
                    }
                } catch (Throwable e) {
                    deleted = false;
                }
                LiveOpLogger.logInfo("protocol", "清理 mitv 载荷缓存 " + deleted);
                // The boolean result goes back to the UI through the dialog's handler rather than
                // being applied here.
                dialog.handler.post(new UiTaskRunnable(dialog, deleted, 1));
                return;
            }
            case 18: {
                ProtocolDialog dialog = (ProtocolDialog) this.target;
                String error = (String) this.arg;
                // Clears the busy flag and refreshes the status before either toast, so the
                // controls are usable again on both paths.
                dialog.busy = false;
                dialog.refreshStatus();
                // A null error string means success; any other value is both logged and shown as
                // the failure text.
                if (error == null) {
                    LiveOpLogger.logInfo("protocol", "协议引擎安装成功");
                    ToastUtils.show(0, "协议引擎安装成功，重新打开频道即可生效");
                    return;
                }
                LiveOpLogger.logError("protocol", "协议引擎安装失败：" + error);
                ToastUtils.show(1, error);
                return;
            }
            case 19:
                ((RuntimeEnvDialog) this.target).refreshPythonUi();
                ToastUtils.show(1, "启动失败：" + ((Throwable) this.arg).getMessage());
                return;
            case 20: {
                View view = (View) this.arg;
                RuntimeEnvDialog dialog = (RuntimeEnvDialog) this.target;
                try {
                    // Same as the Node install, but follow-ups go through postToDecorViewOrRun
                    // with task kinds 2 (success) and 1 (failure).
                    String out = Python3Runtime.installPython3ViaApt(dialog.getContext());
                    LiveOpLogger.logInfo("py3", "apt install ok out=" + (out == null ? "" : out));
                    dialog.postToDecorViewOrRun(new Py3InstallTask(dialog, view, out, 2));
                } catch (Throwable e) {
                    LiveOpLogger.logErrorWithCause("py3", "apt install fail", e);
                    dialog.postToDecorViewOrRun(new InstallErrorTask(dialog, view, e, 1));
                }
                return;
            }
            case 21: {
                ListHolder holder = (ListHolder) this.target;
                View emptyView = holder.emptyView;
                ArrayList items = (ArrayList) this.arg;
                int i5 = 0;
                // Visibility values are 0 (VISIBLE) and 8 (GONE). An empty list shows the empty
                // view and hides the list; otherwise the reverse.
                emptyView.setVisibility(items.isEmpty() ? 0 : 8);
                CustomRecyclerView listView = holder.recyclerView;
                if (items.isEmpty()) {
                    i5 = 8;
                }
                listView.setVisibility(i5);
                ChannelAdapter5 ca = holder.adapter;
                ArrayList arraylist2 = ca.channels;
                arraylist2.clear();
                arraylist2.addAll(items);
                ca.notifyDataSetChanged();
                // Jumps back to position 0 only for a non-empty list whose scroll state is 0
                // (idle) and for which isComputingLayout() is false, so a scroll in progress is not interrupted.
                if (!items.isEmpty() && holder.recyclerView.getScrollState() == 0 && !holder.recyclerView.isComputingLayout()) {
                    holder.recyclerView.scrollToPosition(0);
                    holder.recyclerView.setmCurrentFocusPosition(0);
                    return;
                }
                return;
            }
            case 22: {
                InfoPanel panel = (InfoPanel) this.target;
                PopupWindow pw = panel.popup;
                // Repositions the info popup over the host layout only while the popup is showing
                // and the activity's layout is not locked.
                if (pw != null && pw.isShowing()) {
                    LivePlayActivity liveActivity = panel.activity;
                    if (!liveActivity.isLayoutLocked()) {
                        int[] loc = new int[2];
                        View host = (FrameLayout) this.arg;
                        host.getLocationOnScreen(loc);
                        int h = host.getHeight();
                        // host not laid out yet: place the popup below the status bar
                        if (h <= 0) {
                            // Here the top is set to the status bar height, at least 0. Fullscreen
                            // uses the rest of the screen: 1080 high with a 60 px bar gives top 60
                            // and height 1020. Otherwise contentHeight() is used.
                            int top = loc[1] = Math.max(0, ScreenSizeHelper.statusBarHeight);
                            h = liveActivity.isFullScreen() ? Math.max(1, ScreenSizeHelper.screenHeight - top) : ScreenSizeHelper.getContentHeight();
                        }
                        // The height is at least 1 px, so a zero or negative value is never
                        // applied.
                        panel.popup.setHeight(Math.max(1, h));
                        try {
                            // A width of -1 tells PopupWindow.update to keep the current width,
                            // and true forces the update. A failure is swallowed because the popup
                            // may be in a state where update throws.
                            panel.popup.update(loc[0], loc[1], -1, Math.max(1, h), true);
                            return;
                        } catch (Throwable e) {
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 23: {
                CustomRecyclerView recycler2 = (CustomRecyclerView) this.target;
                android.widget.EditText et = (android.widget.EditText) this.arg;
                // Because target is declared as CustomRecyclerView, this test passes whenever it
                // is non-null.
                if (recycler2 instanceof CustomRecyclerView) {
                    if (recycler2 != null) {
                        android.view.View childFocus = recycler2.findFocus();
                        if (childFocus != null) {
                            // The focused child is cleared first, then the list itself, so no row
                            // keeps focus away from the edit text.
                            childFocus.clearFocus();
                        }
                        recycler2.clearFocus();
                        // 393216 is FOCUS_BLOCK_DESCENDANTS, which stops list rows from taking
                        // focus back while the field is being edited.
                        recycler2.setDescendantFocusability(393216);
                    }
                } else if (recycler2 != null) {
                    android.view.View childFocus2 = recycler2.findFocus();
                    if (childFocus2 != null && childFocus2 != et) {
                        childFocus2.clearFocus();
                    }
                }
                // requestFocusFromTouch is used only if the field lacks focus, so focus can be
                // taken even in touch mode. The plain requestFocus after it covers non-touch mode.
                if (!et.hasFocus()) {
                    et.requestFocusFromTouch();
                }
                et.requestFocus();
                Context ctx = et.getContext();
                if (ctx != null) {
                    // "input_method" is the input method service name. Flag 1 is SHOW_IMPLICIT, so
                    // the keyboard is requested without forcing it.
                    InputMethodManager mgr = (InputMethodManager) ctx.getSystemService("input_method");
                    if (mgr != null) {
                        mgr.showSoftInput(et, 1);
                        return;
                    }
                    return;
                }
                return;
            }
            case 24:
                ((InfoDialog) this.target).clearText.setText((String) this.arg);
                return;
            case 25: {
                ZalreVexRunner runner = (ZalreVexRunner) this.target;
                // Runs the channel's script for the source string in arg, turns its output into a
                // playable URL, and starts playback.
                String result3 = (String) this.arg;
                // a later play request raises playGeneration; results of older ones are dropped
                int generation = runner.sourceIndex = runner.activity.playGeneration;
                try {
                    String jsReturn = null;
                    String jsName = "";
                    String originalUrl = runner.scriptPath;
                    // With a script path, JsName is the file name without extension, e.g.
                    // "/sdcard/tv/live.js" gives "live". A path with no "/" leaves it empty.
                    if (originalUrl != null && !originalUrl.isEmpty()) {
                        int pos = runner.scriptPath.lastIndexOf("/");
                        if (pos != -1) {
                            jsName = runner.scriptPath.substring(pos + 1);
                            int pos2 = jsName.lastIndexOf(".");
                            if (pos2 != -1) {
                                jsName = jsName.substring(0, pos2);
                            }
                        }
                    } else if (PhpRuntimeUtils.isRuntimeUrl2(result3)) {
                        DownloadOptions download = PhpRuntimeUtils.resolveDownload(result3);
                        // No download or an empty output ends the job with a toast naming the
                        // script.
                        if (download == null || TextUtils.isEmpty(download.output)) {
                            String runtimeName = PhpRuntimeUtils.getBaseName(result3);
                            if (runtimeName == null) {
                                runtimeName = "";
                            }
                            ToastUtils.show(1, runtimeName + "脚本不存在");
                            return;
                        }
                        jsName = download.type;
                        originalUrl = download.output;
                        runner.scriptPath = originalUrl;
                    }
                    // JsName is stored in the shared script globals before any script runs.
                    ScriptGlobals.vars.put("JsName", jsName);
                    String originalM3u8 = "";
                    runner.scriptName = result3;
                    if (result3.startsWith("ku9-json://")) {
                        jsReturn = result3.replace("ku9-json://", "");
                    } else if (result3.contains("/ku9-json/") && runner.scriptPath == null) {
                        try {
                            jsReturn = HttpClient.fetch(result3, null);
                        } catch (Exception e2) {
                            ToastUtils.show(1, "获取网络结果失败: " + e2.getMessage());
                        }
                    } else {
                        String runtimeType = PhpRuntimeUtils.getRuntimeType(result3);
                        // For type JS with a known script path, the type is taken from that path
                        // instead, so a script file's own type picks the runtime.
                        if ("JS".equals(runtimeType) && runner.scriptPath != null && !runner.scriptPath.isEmpty()) {
                            runtimeType = PhpRuntimeUtils.getFileRuntimeType(runner.scriptPath);
                        }
                        if ("PHP".equals(runtimeType)) {
                            jsReturn = runner.runPhpScript(result3);
                        } else if ("NODE".equals(runtimeType)) {
                            jsReturn = runner.runNodeScript(result3);
                        } else if ("PYTHON3".equals(runtimeType)) {
                            jsReturn = runner.runPython3Script(result3);
                        } else if ("PY".equals(runtimeType)) {
                            try {
                                jsReturn = PythonBridge.instance.parse(runner.scriptPath, result3);
                            } catch (Exception e2) {
                                if (!runner.isSourceValid()) {
                                    ToastUtils.show(1, "PY脚本文件运行出错: " + e2.getMessage());
                                }
                            }
                        } else {
                            jsReturn = runner.runJsScript(result3);
                        }
                    }
                    // JsReturn is stored in the script globals even when the result is null or
                    // about to be discarded.
                    ScriptGlobals.vars.put("JsReturn", jsReturn);
                    // If another play request has raised the generation while the script ran, this
                    // result is dropped with no toast.
                    if (generation < runner.activity.playGeneration) {
                        return;
                    }
                    if (jsReturn == null || jsReturn.isEmpty()) {
                        ToastUtils.show(1, PhpRuntimeUtils.getRuntimeType(result3) + "脚本未返回播放地址" + (TextUtils.isEmpty(runner.scriptPath) ? "" : " " + runner.scriptPath));
                        return;
                    }
                    String type = PhpRuntimeUtils.getRuntimeType(result3);
                    String url = jsReturn.trim();
                    JSONObject json;
                    // Output starting with "{" is parsed as JSON. Invalid JSON falls back to being
                    // treated as plain text rather than failing.
                    if (url.startsWith("{")) {
                        try {
                            json = new JSONObject(url);
                        } catch (JSONException e2) {
                            json = null;
                        }
                    } else {
                        json = null;
                    }
                    if (json != null) {
                        // A "url" key wins over "m3u8" and "webview".
                        if (json.has("url")) {
                            url = json.getString("url");
                        } else if (json.has("m3u8") && !TextUtils.isEmpty(result3)
                                && !result3.startsWith("ku9-json://") && !result3.contains("/ku9-json/")
                                && !"PY".equals(PhpRuntimeUtils.getRuntimeType(result3))) {
                            originalM3u8 = json.getString("m3u8");
                            String channelKey = ChannelFlags.currentChannelKey(runner.activity);
                            url = PhpRuntimeUtils.buildScriptUrl(result3, ChannelFlags.serverAddress, jsName, channelKey);
                        } else if (json.has("webview")) {
                            url = json.getString("webview");
                            // A "webview" result adds player 101 to the JSON, and applyPlayOptions
                            // below receives it.
                            json.put("player", 101);
                        } else {
                            ToastUtils.show(1, type + "脚本返回内容未找到url或m3u8");
                            return;
                        }
                    } else if (!TextUtils.isEmpty(result3)
                            && !result3.startsWith("ku9-json://") && !result3.contains("/ku9-json/")
                            && !"PY".equals(PhpRuntimeUtils.getRuntimeType(result3))) {
                        originalM3u8 = PhpRuntimeUtils.extractM3u8Playlist(url);
                        if (originalM3u8 != null) {
                            String channelKey = ChannelFlags.currentChannelKey(runner.activity);
                            url = PhpRuntimeUtils.buildScriptUrl(result3, ChannelFlags.serverAddress, jsName, channelKey);
                        }
                    }
                    // A final URL that is itself a runtime URL is rejected with a toast instead of
                    // being played.
                    if (PhpRuntimeUtils.isRuntimeUrl2(url)) {
                        ToastUtils.show(1, type + "脚本返回的内容无效");
                        return;
                    }
                    if (json != null) {
                        // Play options from the JSON are applied before playUrl, so they are in
                        // place when playback starts.
                        LivePlayActivity.applyPlayOptions(json);
                    }
                    // The original playlist is stashed only when the final URL points at a
                    // script-ts or ts-js path and both strings are non-empty.
                    if (!TextUtils.isEmpty(originalM3u8) && !TextUtils.isEmpty(url)
                            && (url.contains("/ku9/script-ts/") || url.contains("/ku9/ts-js/"))) {
                        ChannelFlags flags = DecoderFactory.getInstance().value;
                        // The three pending fields are written under the shared flags object's
                        // lock, so a reader that locks the same object sees them together.
                        synchronized (flags) {
                            flags.hasPendingM3u8 = true;
                            flags.pendingM3u8 = originalM3u8;
                            flags.pendingRunner = runner;
                        }
                    }
                    LivePlayActivity.scriptPlaying = true;
                    String playAddress = url;
                    runner.activity.runOnUiThread(() -> runner.activity.playUrl(playAddress));
                    return;
                } catch (JSONException err2) {
                    if (!runner.isSourceValid()) {
                        String runtimeType = PhpRuntimeUtils.getRuntimeType(result3);
                        ToastUtils.show(1, PathBuilder.concat(runtimeType, "脚本获取内容失败 ").append(err2.getMessage()).toString());
                        return;
                    }
                    return;
                }
            }
            case 26: {
                Context ctx = (Context) this.target;
                CountDownLatch latch = (CountDownLatch) this.arg;
                try {
                    PhpRuntimeUtils.clearWebViewCache(ctx);
                    return;
                } finally {
                    // Counting down in finally releases the waiting thread even when clearing the
                    // cache throws.
                    latch.countDown();
                }
            }
            case 27: {
                ImageView iv = (ImageView) this.target;
                // A null image view is skipped; the bitmap in arg is set as given, null included.
                if (iv != null) {
                    iv.setImageBitmap((Bitmap) this.arg);
                    return;
                }
                return;
            }
            case 28: {
                OnceCloser closer = (OnceCloser) this.target;
                CountDownLatch latch2 = (CountDownLatch) this.arg;
                try {
                    // Close failures are ignored, so the log line and the countdown always follow.
                    closer.close();
                } catch (Throwable e) {
                }
                try {
                    Log.w("Ku9Asr", "asr session closed");
                    return;
                } finally {
                    // The latch is counted down in finally after logging, so a thread waiting for
                    // the close is always released.
                    latch2.countDown();
                }
            }
            default: {
                // Every kind above 28 lands here: close the session ignoring errors, log, then
                // post the UI action from arg to the main handler when one is given.
                OnceCloser closer = (OnceCloser) this.target;
                try {
                    closer.close();
                } catch (Throwable e) {
                }
                Log.w("Ku9Asr", "asr session closed");
                UiActionTask uiAction = (UiActionTask) this.arg;
                if (uiAction != null) {
                    RealtimeAsrController.mainHandler.post(uiAction);
                    return;
                }
                return;
            }
        }
    }
}
