/*
 * Implements several unrelated listener and callback interfaces in one class. The int type fixed
 * at construction records which kind of object sits in target, and most methods cast target to the
 * one type they expect. Callers must therefore only invoke methods that match the stored object,
 * because a mismatched call fails with ClassCastException. Constructors build target themselves
 * for content URIs, lists, edit texts, content-provider clients, hash maps and dispatchers, while
 * the (Object, int) constructor takes any object. initialize lazily creates one shared instance
 * holding the application Context, which is the kind of target runPythonScript casts to.
 */
package app.runtime;

import app.event.Dispatcher;
import app.input.InputContentInfoApi25;
import app.live.adapter.GroupClickListener;
import app.live.adapter.GroupViewHolder;
import app.live.adapter.OnItemClickListener;
import app.live.adapter.SelectViewHolder;
import app.live.ui.LiveController;
import app.live.ui.LivePlayController;
import app.media.loader.TypedHolder;
import app.media.source.MediaPeriodCallback;
import app.media.source.SequenceLoader;
import app.menu.MenuModel;
import app.menu.MenuPresenterCallback;
import app.menu.SubMenuModel;
import app.js.bridge.BusHolder;
import app.net.HttpClient;
import app.player.TvBusPlayer;
import app.profile.ProfileResultListener;
import app.provider.DataSinkHelper;
import app.player.Track;
import app.task.Stream;
import app.text.PathBuilder;

import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;
import androidx.media3.exoplayer.hls.n_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.MultimapBuilder;
import com.tvbus.engine.TVListener;

import java.util.Collections;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Multi-purpose callback holder: {@code type} selects which behaviour of the shared
 * callback methods applies and what kind of object {@code target} holds.
 */
public final class TypedWrapper implements GroupClickListener, OnItemClickListener, ProfileResultListener, MenuPresenterCallback, MediaPeriodCallback, DataSinkHelper, TVListener {
    /**
     * Set once per instance. Only onItemClick and toString branch on it, and the other methods
     * assume target already has their type.
     */
    public final int type;
    /**
     * Not final, because the (int, boolean) constructor leaves it null and initialize assigns it
     * afterwards.
     */
    public Object target;

    public TypedWrapper(int type, boolean b1) {
        this.type = type;
    }

    /**
     * Volatile so that the double-checked locking in initialize publishes a fully built wrapper to
     * other threads.
     */
    public static volatile TypedWrapper instance;

    /**
     * Creates the shared instance once, and later calls, even with another Context, leave it
     * unchanged. Only the application Context is kept, so the static field holds no Activity.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TypedWrapper.class) {
                if (instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    TypedWrapper wrapper = new TypedWrapper(0, false);
                    wrapper.target = applicationContext;
                    instance = wrapper;
                }
            }
        }
    }

    /**
     * Type 1 moves the channel highlight: it stores the clicked position in channelIndex2 and
     * redraws the old and new rows with payload 0, skipping -1. Moving from row 3 to row 5
     * notifies rows 3 and 5. Any other type treats target as a LiveController, selects the
     * position and resets pendingSeek before refreshing.
     */
    public @Override void onItemClick(int position) {
        switch (type) {
            case 1: {
                var LivingFragment2 = (LivePlayController) target;
                LivingFragment2.refreshSelection(LivePlayController.groupIndex, position);
                RecyclerView.Adapter s = LivingFragment2.channelListAdapter;
                // getClass() here only makes a missing adapter fail at once with
                // NullPointerException.
                s.getClass();
                int n = LivePlayController.channelIndex2;
                LivePlayController.channelIndex2 = position;
                int zero = 0;
                if (n != -1) s.notifyItemChanged(n, zero);
                int c = LivePlayController.channelIndex2;
                if (c != -1) s.notifyItemChanged(c, zero);
                LivingFragment2.resetHideTimer();
                return;
            }
            default: {
                var HomeActivity = (LiveController) target;
                HomeActivity.setCurrentIndex(position);
                HomeActivity.pendingSeek = 0;
                HomeActivity.refreshState();
            }
        }
    }

    /**
     * For a submenu, closes the whole menu tree from its parent's root before passing the event on
     * to e, which is skipped when null.
     */
    public @Override void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        var presenter = (m_2) target;
        if (menu instanceof SubMenuModel) ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        var callback = presenter.e;
        if (callback != null) callback.onCloseMenu(menu, allMenusAreClosing);
    }

    /**
     * Maps profile-installer result codes to names for the log, and 9 or unknown codes log an
     * empty message. Codes 6 to 8 log at error level with arg as the Throwable, so for those codes
     * arg must be a Throwable or null. Every code is then handed to the receiver in target.
     */
    public @Override void onResult(int resultCode, Serializable arg) {
        String text = "";
        switch (resultCode) {
            case 1: text = "RESULT_INSTALL_SUCCESS"; break;
            case 2: text = "RESULT_ALREADY_INSTALLED"; break;
            case 3: text = "RESULT_UNSUPPORTED_ART_VERSION"; break;
            case 4: text = "RESULT_NOT_WRITABLE"; break;
            case 5: text = "RESULT_DESIRED_FORMAT_UNSUPPORTED"; break;
            case 6: text = "RESULT_BASELINE_PROFILE_NOT_FOUND"; break;
            case 7: text = "RESULT_IO_EXCEPTION"; break;
            case 8: text = "RESULT_PARSE_EXCEPTION"; break;
            case 10: text = "RESULT_INSTALL_SKIP_FILE_SUCCESS"; break;
            case 11: text = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) Log.e("ProfileInstaller", text, (Throwable) arg);
        else Log.d("ProfileInstaller", text);
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }

    /**
     * Releases the client acquired by the (Context, Uri) constructor, which is null when no
     * provider was found.
     */
    public @Override void close() {
        var ContentProviderClient = (ContentProviderClient) target;
        if (ContentProviderClient != null) ContentProviderClient.release();
    }

    /**
     * Only a true state forwards keyCode to the Dispatcher; false merely checks that target is
     * non-null.
     */
    public void dispatch(int keyCode, boolean state) {
        var dispatcher = (Dispatcher) target;
        if (state) dispatcher.handle(keyCode);
        else dispatcher.getClass();
    }

    /**
     * Highlights the row whose index equals the controller's currentIndex.
     */
    public @Override void onItemUpdate(int index, SelectViewHolder holder) {
        TextView tv = holder.titleView;
        View rootView = holder.itemView;
        var HomeActivity = (LiveController) target;
        LiveController.bindItem(HomeActivity, tv, rootView, index == HomeActivity.currentIndex);
    }

    /**
     * While column 0 has focus, every row keeps the normal text colour, and the row whose index
     * equals channelIndex2 gets the marquee and the focus background. Otherwise the selected row
     * takes the selected colour and scrolls, and no row keeps a focus background.
     */
    public @Override void onItemUpdate(int index, GroupViewHolder holder) {
        boolean firstColumnFocused = LivePlayController.focusedColumn == 0;
        boolean selected = index == LivePlayController.channelIndex2;
        var LivingFragment2 = (LivePlayController) target;
        if (firstColumnFocused) {
            holder.titleView.setTextColor(LivePlayActivity.normalTextColor);
            TextView titleView = holder.titleView;
            if (selected) {
                LivingFragment2.getClass();
                LivePlayController.startMarquee(titleView);
                LivePlayController.applyFocusBackground(holder.itemView, true);
            } else {
                LivingFragment2.getClass();
                LivePlayController.resetMarquee(titleView);
                LivePlayController.applyFocusBackground(holder.itemView, false);
            }
        } else {
            if (selected) {
                LivingFragment2.getClass();
                LivePlayController.applyTextColor(holder.titleView, LivePlayActivity.selectedTextColor);
                LivePlayController.startMarquee(holder.titleView);
            } else {
                LivingFragment2.getClass();
                LivePlayController.applyTextColor(holder.titleView, LivePlayActivity.normalTextColor);
                LivePlayController.resetMarquee(holder.titleView);
            }
            LivingFragment2.getClass();
            LivePlayController.applyFocusBackground(holder.itemView, false);
        }
    }

    /**
     * Queries with the fixed selection "query = ?", so selectionArgs should hold one value. A
     * missing client or a RemoteException yields null, and other exceptions propagate.
     */
    public @Override Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        var ContentProviderClient = (ContentProviderClient) target;
        if (ContentProviderClient == null) return null;
        try {
            return ContentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * Toggles FLAG_KEEP_SCREEN_ON on the activity's window. A null window or any error, including
     * a target of the wrong type, is ignored.
     */
    public void setKeepScreenOn(boolean keepScreenOn) {
        try {
            var LivePlayActivity = (LivePlayActivity) target;
            Window s = LivePlayActivity.getWindow();
            if (s == null) return;
            if (keepScreenOn) s.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else s.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Throwable ignored) {}
    }

    /**
     * Values are kept in ArrayLists, so the multimap keeps duplicate key-value pairs and the
     * insertion order for each key.
     */
    public ListMultimap createBuilder() {
        var mapSource = (MultimapBuilder.MultimapBuilderWithKeys) target;
        return mapSource.arrayListValues().build();
    }

    public @Override void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Resolves scriptUrl to a local .py file, runs it with the bundled runner.py and params as a
     * query string, and returns the captured output. Remote URLs first try
     * PhpRuntimeUtils.resolveFile and then a cache file, while file URLs and plain paths are used
     * directly. It throws IOException when Python is disabled or not installed, the script is
     * missing, or the download is empty. The script is fetched before the enable and install
     * checks run.
     */
    public String runPythonScript(String scriptUrl, String params) throws IOException {
        var Python3Engine = (Context) target;
        if (Python3Engine == null) throw new IllegalStateException("Python3Engine 未初始化");
        scriptUrl = scriptUrl == null ? "" : scriptUrl.trim();
        File scriptFile;
        if (scriptUrl.startsWith("http://") || scriptUrl.startsWith("https://")) {
            scriptFile = PhpRuntimeUtils.resolveFile(scriptUrl);
            if (scriptFile == null || !scriptFile.isFile()) {
                File cacheDir = new File(AppPaths.cacheDir, "python3_cache");
                if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) throw new IOException("无法创建 Python3 缓存目录");
                var base = PhpRuntimeUtils.getBaseName(scriptUrl);
                // Characters outside [a-zA-Z0-9._-] become underscores, so "my script.py" becomes
                // "my_script.py", and an empty base name becomes "remote". The hex hash of the URL
                // is appended, so URLs sharing a base name get separate files unless their hashes
                // collide.
                String name = (TextUtils.isEmpty(base) ? "remote" : base).replaceAll("[^a-zA-Z0-9._-]", "_");
                scriptFile = new File(cacheDir, PathBuilder.prefixed(name, "_").append(Integer.toHexString(scriptUrl.hashCode())).append(".py").toString());
                // Downloads when caching is disabled or the cached file is missing or empty, and
                // otherwise reuses the cached copy. The body is written as UTF-8 over any earlier
                // content.
                if (!AppConfig.getInstance().isScriptCacheEnabled() || !scriptFile.isFile() || scriptFile.length() <= 0) {
                    String body = HttpClient.fetch(scriptUrl, null);
                    if (TextUtils.isEmpty(body)) throw new IOException("脚本下载失败（内容为空或网络异常）");
                    byte[] b = body.getBytes(StandardCharsets.UTF_8);
                    try (var output = new FileOutputStream(scriptFile)) {
                        output.write(b);
                    }
                }
            }
        } else {
            if (scriptUrl.startsWith("file:///")) scriptUrl = scriptUrl.substring(7);
            else if (scriptUrl.startsWith("file://")) scriptUrl = scriptUrl.substring(6);
            scriptFile = new File(scriptUrl);
        }
        var queryString = PhpEngine.parseUrlParams(params).toString();
        boolean pythonEnabled = true;
        // A failure reading the setting leaves Python enabled, so only an explicit false stops the
        // run.
        try {
            AppConfig.getInstance().getClass();
            pythonEnabled = AppConfig.isPythonRunEnabled();
        } catch (Throwable ignored) {}
        if (!pythonEnabled) throw new IOException("Python3 环境已关闭，请在「Python3设置」打开「环境开」");
        if (!Python3Runtime.isRuntimeReady(Python3Engine)) throw new IOException("Python3 未安装，请到「更多管理 → 运行工具 → Python3设置」安装");
        if (!scriptFile.isFile()) throw new IOException("脚本不存在");
        var runner = new File(Python3Runtime.getRuntimeDir(Python3Engine), "runner");
        if (!runner.isDirectory() && !runner.mkdirs()) throw new IOException("无法写入 Python3 启动器目录");
        var runnerFile = new File(runner, "runner.py");
        // runner.py is copied from the assets on every call, before the script runs.
        Python3Runtime.copyAsset(Python3Engine, runnerFile, "python3_runner/runner.py");
        // An empty parameter string is replaced by "{}".
        if (TextUtils.isEmpty(queryString)) queryString = "{}";
        String text;
        // In Ubuntu mode the command is one shell string, so each path and the query string go
        // through shellQuote. The native branch instead passes them as separate list entries.
        if (Python3Runtime.isUbuntuMode(Python3Engine)) text = Python3Runtime.runInUbuntu(Python3Engine, "python3 " + Python3Runtime.shellQuote(runnerFile.getAbsolutePath()) + " " + Python3Runtime.shellQuote(scriptFile.getAbsolutePath()) + " " + Python3Runtime.shellQuote(queryString), 60, scriptFile.getParentFile());
        else {
            var python3Binary = Python3Runtime.getPythonBinary(Python3Engine);
            Python3Runtime.makeExecutable(python3Binary);
            var commandList = new ArrayList<String>();
            commandList.add(python3Binary.getAbsolutePath());
            commandList.add(runnerFile.getAbsolutePath());
            commandList.add(scriptFile.getAbsolutePath());
            commandList.add(queryString);
            File workDir = scriptFile.getParentFile();
            // The script's own directory is the working directory, with the runtime directory as
            // the fallback when it has no usable parent.
            if (workDir == null || !workDir.isDirectory()) workDir = Python3Runtime.getRuntimeDir(Python3Engine);
            var array = Python3Runtime.runProcessCapture(Python3Engine, workDir, python3Binary, commandList, 60, "native");
            // Only the first element of the captured result is returned.
            text = array[0];
        }
        return text;
    }

    /**
     * Forwards the request to q on the target, passing the target itself.
     */
    public @Override void onContinueLoadingRequested(SequenceLoader loader) {
        var mediaPeriod = (n_2) target;
        mediaPeriod.q.onContinueLoadingRequested(mediaPeriod);
    }

    /**
     * Decrements r on the target and stops there until it reaches zero or below. Then each S of
     * every entry in t is concatenated in order into one Track array, which is stored as a Stream
     * in s before q.onPrepared is called. With two entries holding 2 and 3 tracks, the array has 5
     * slots: 0-1 from the first and 2-4 from the second.
     */
    public void finishPreparation() {
        var mediaPeriod = (n_2) target;
        int pending = mediaPeriod.r - 1;
        mediaPeriod.r = pending;
        if (pending > 0) return;
        int total = 0;
        for (var wrapper : mediaPeriod.t) {
            wrapper.c();
            total += wrapper.S.length;
        }
        var trackGroupArr = new Track[total];
        int m = 0;
        for (var wrapper : mediaPeriod.t) {
            wrapper.c();
            int count = wrapper.S.length;
            int i = 0;
            while (i < count) {
                wrapper.c();
                trackGroupArr[m] = wrapper.S.get(i);
                i++;
                m++;
            }
        }
        mediaPeriod.s = new Stream(trackGroupArr);
        mediaPeriod.q.onPrepared(mediaPeriod);
    }

    public @Override void onInfo(String logType) {
    }

    /**
     * A missing "tvcore" field or unparsable JSON counts as 1, and only 0 marks the engine ready.
     * The flag is set before notifyAll, so threads waiting on readyLock see it as soon as they
     * wake.
     */
    public @Override void onInited(String startResultJson) {
        int defaultValue = 1;
        int n;
        try {
            n = new JSONObject(startResultJson).optInt("tvcore", defaultValue);
        } catch (Exception ignored) {
            n = defaultValue;
        }
        if (n == 0) {
            TvBusPlayer.engineReady.set(true);
            var lock = TvBusPlayer.readyLock;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public @Override void onPrepared(String mapResultJson) {
        // The generation is read before parsing, so a result that arrives after generation has
        // changed is dropped at the check below.
        int gen = ((TvBusPlayer) target).generation;
        try {
            var httpUrl = new JSONObject(mapResultJson).optString("http", (String) null);
            // A missing http address, or a parse failure below, moves on through tryNext, and this
            // path does not compare generations.
            if (TextUtils.isEmpty(httpUrl)) {
                TvBusPlayer.tryNext((TvBusPlayer) target);
                return;
            }
            if (gen != ((TvBusPlayer) target).generation) return;
            ((TvBusPlayer) target).finished = true;
            ((TvBusPlayer) target).activity.loadUrl(httpUrl);
        } catch (Exception e) {
            TvBusPlayer.tryNext((TvBusPlayer) target);
        }
    }

    public @Override void onQuit(String arg) {
        TvBusPlayer.engineReady.set(false);
    }

    public @Override void onStart(String startResultJson) {
        ((TvBusPlayer) target).started = true;
    }

    /**
     * Moves on to the next option only for a started, unfinished player whose deadline has passed
     * and whose status reports a negative errno. A missing errno counts as 0 and is ignored.
     */
    public @Override void onStop(String statusJson) {
        if (!((TvBusPlayer) target).finished) {
            if (!((TvBusPlayer) target).started) return;
            if (System.currentTimeMillis() < ((TvBusPlayer) target).deadline) return;
            try {
                if (new JSONObject(statusJson).optInt("errno", 0) < 0) TvBusPlayer.tryNext((TvBusPlayer) target);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A null value removes the key, so this method never stores null values in the map.
     */
    public void putOrRemove(Object addQueryObj, String addQueryKey) {
        var HashMap = (HashMap<Object, Object>) target;
        if (addQueryObj == null) HashMap.remove(addQueryKey);
        else HashMap.put(addQueryKey, addQueryObj);
    }

    /**
     * Refuses to open c itself. Otherwise subMenu must be a SubMenuModel with a non-null menuItem,
     * and the result comes from e, or is false when e is null.
     */
    public @Override boolean onOpenSubMenu(MenuModel subMenu) {
        var presenter = (m_2) target;
        if (subMenu == presenter.c) return false;
        ((SubMenuModel) subMenu).menuItem.getClass();
        presenter.getClass();
        var callback = presenter.e;
        return callback != null ? callback.onOpenSubMenu(subMenu) : false;
    }

    /**
     * Only type 19, whose target is the HashMap, prints the map contents.
     */
    public @Override String toString() {
        switch (type) {
            case 19: return ((HashMap<Object, Object>) target).toString();
        }
        return super.toString();
    }

    public TypedWrapper(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Keeps a read-only view, so later changes to list stay visible through target but cannot be
     * made through it.
     */
    public TypedWrapper(ArrayList<?> list) {
        this.type = 8;
        this.target = Collections.unmodifiableList(list);
    }

    public TypedWrapper(EditText editText) {
        this.type = 7;
        this.target = new BusHolder(editText);
    }

    /**
     * From API 25 the content is wrapped in InputContentInfoApi25, and on earlier levels in
     * TypedHolder.
     */
    public TypedWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.type = 6;
        Object obj;
        if (Build.VERSION.SDK_INT >= 25) obj = new InputContentInfoApi25(contentUri, description, linkUri);
        else obj = new TypedHolder(contentUri, description, linkUri, 5, false);
        this.target = obj;
    }

    /**
     * The client may be null when no provider matches the URI, and close and query both handle
     * that case.
     */
    public TypedWrapper(Context context, Uri uri) {
        this.type = 3;
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Type 19 gets an empty HashMap for putOrRemove and toString, and any other value gets a
     * Dispatcher.
     */
    public TypedWrapper(int resource) {
        this.type = resource;
        switch (resource) {
            case 19: this.target = new HashMap<Object, Object>(); return;
            default: this.target = new Dispatcher(2);
        }
    }
}
