/*
 * Lazily created singleton that starts X5 core initialization, reports whether the core is
 * installed or loadable, and installs a local core package. getInstance stores the context and
 * calls initX5 unless the system engine is selected. The query and install methods call initX5
 * again, which returns early once init has started and the core reports ready. The static
 * initStarted flag is cleared when initialization throws or a forced install resets the SDK.
 */
package app.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import app.cache.DelegatingCallback;
import app.media3.WebEngine;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

/**
 * X5 WebView管理器(单例)：内核初始化、状态查询与安装。
 */
public final class X5WebViewManager {

    // ===== 单例 =====
    public static volatile X5WebViewManager instance;
    /**
     * Double-checked creation: the manager gets its context and starts init before it is assigned
     * to instance.
     */
    public static X5WebViewManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (X5WebViewManager.class) {
                if (instance == null) {
                    X5WebViewManager manager = new X5WebViewManager();
                    // Prefers the application context so the singleton does not hold an Activity,
                    // and falls back to ctx when that is null.
                    manager.appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
                    if (!WebEngine.useSystemEngine()) manager.initX5();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public Context appContext;

    public static String normalizePath(@Nullable String p) {
        if (p == null) return "";
        String t = p.trim();
        if (t.startsWith("file://")) {
            t = t.substring(7);
            if (t.startsWith("//")) t = t.substring(1);
        }
        return t.trim();
    }

    // ===== 安装状态查询 =====
    public boolean isX5Installed() {
        Context ctx = appContext;
        // Checks for a positive TBS version, retries after initX5, then falls back to canLoadX5.
        // An SDK error at a step just moves on to the next step.
        try { if (QbSdk.getTbsVersion(ctx) > 0) return true; }
        catch (Throwable ignore) {}
        initX5();
        try { if (QbSdk.getTbsVersion(ctx) > 0) return true; }
        catch (Throwable ignore) {}
        try { return QbSdk.canLoadX5(ctx); }
        catch (Throwable ignore) { return false; }
    }

    public boolean isX5Loadable() {
        Context ctx = appContext;
        initX5();
        try {
            // Loadable requires both a positive installed version and canLoadX5; any SDK error
            // gives false.
            if (QbSdk.getTbsVersion(ctx) > 0) {
                return QbSdk.canLoadX5(ctx);
            }
        } catch (Throwable ignore) {}
        return false;
    }

    public int getX5Version() {
        // Returns 0 when the SDK throws, the same value used for "not installed".
        try { return QbSdk.getTbsVersion(appContext); } catch (Throwable e) { return 0; }
    }

    // ===== 初始化 =====
    public static boolean initStarted = false;

    public void initX5() {
        // Skips only when init has started and the core is ready. A start that is still in
        // progress gets initialized again.
        if (initStarted && QbSdk.isTbsCoreInited()) return;
        Context ctx = appContext;
        if (initStarted && QbSdk.isTbsCoreInited()) return;
        // Set before the SDK call and cleared if the call throws, so a failed start can be retried
        // later.
        initStarted = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        X5InitCallback cb = new X5InitCallback(this);
        try {
            QbSdk.initX5Environment(ctx, cb);
        } catch (Throwable e) {
            Log.e("WebViewUtil", "initX5Environment: " + e.getMessage());
            initStarted = false;
        }
    }

    // ===== 安装X5内核 =====
    public void installX5Core(boolean force) {
        initX5();
        // Without force, a core that is already installed only shows its version and installs
        // nothing.
        if (!force && isX5Installed()) {
            ToastUtils.show(2, "X5内核已安装（版本 " + getX5Version() + "）");
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.setTbsListener(new DelegatingCallback(this, 4));

        AppConfig.getInstance();
        String path = AppConfig.getX5CorePath();

        // An empty path or a missing file stops with an error toast that shows the path.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.show(1, "X5内核安装失败: 安装包不存在\n" + path +
                    "\n可先用「Tbs调试 → 安装线上内核」");
            return;
        }

        String tip = force ? "开始安装本地内核…" : "X5内核未安装，开始安装本地包…";
        ToastUtils.show(2, tip);

        Context ctx = appContext;

        if (force) {
            // A forced install resets the SDK and clears initStarted, so the next initX5 runs a
            // full initialization.
            try { QbSdk.reset(ctx); initStarted = false; }
            catch (Throwable ignore) {}
        }
        QbSdk.installLocalTbsCore(ctx, 46294, path);
    }
}
