/*
 * Wraps a swappable web engine in a black FrameLayout and overlays it with a loading screen until
 * the page or its video is ready. loadUrl resets the per-navigation state, shows the loading
 * screen and posts a WebViewTask. Later callbacks inject the JS bridge, custom script, reveal
 * script and viewport meta through evaluateJs. hideLoading, or hideLoadingWhenReady in live mode,
 * removes the overlay and notifies the player. The main thread carries all of this, sharing the
 * engine reference, navigationId and the injected/hidden flags; destroyWebView clears the engine
 * reference before tearing the engine down.
 */
package app.runtime;

import app.live.ui.DelayedTask;
import app.live.ui.MultiCallback;
import app.zalrevex.DelayedAction;
import app.log.LiveOpLogger;
import app.log.WebViewDiag;
import app.media3.WebEngine;
import app.player.PlaybackSession;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 简单的WebView封装类
 */
public final class SimpleWebView extends FrameLayout {

    /**
     * Shared handler bound to the main looper, so destroy tasks still run after this view's own
     * handler callbacks are removed.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Bridge name that addJsInterface always registers under, and the one destroyWebView removes.
     */
    private static final String DEFAULT_JS_BRIDGE = "ku9";
    
    // UI组件
    public View coverView; // 封面视图
    /**
     * Inflated once in the constructor and kept as a child for the view's lifetime; showLoading
     * and showContent only toggle its visibility.
     */
    public final View loadingView;
    public final TextView numberView;
    public final TextView nameView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final TextView urlView;
    
    // 核心组件
    public PlaybackSession player;                    // 播放器实例
    public WebEngine engine;                 // 引擎封装接口
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, which for a
     * View is normally the main thread; all delayed tasks and their cancellation go through it.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Kept at zero or above by setTimeout.
     */
    public long timeout = 0;                          // 超时时间
    public Object jsInterfaceObject;                      // 保存JS接口对象，用于重新注入
    public String jsBridgeName = DEFAULT_JS_BRIDGE;                                 // 保存JS接口名称
    public String currentUrl;                                // 当前加载的URL
    /**
     * Headers from the latest loadUrl call, kept as passed in (raw Map) and also handed to the
     * WebViewTask.
     */
    public Map requestHeaders;                            // 当前请求头
    public String jsCode;                                    // 当前注入的JS代码
    /**
     * Set true by each loadUrl so onSizeChanged re-applies the viewport once the container has a
     * real size.
     */
    public boolean waitingForSize = false;

    /**
     * Reset to -1 at the start of every load.
     */
    public int lastErrorCode;
    public long loadStartTime = 0L;

    public boolean mediaPlaybackRequiresUserGesture = false;
    /**
     * Increases by one per loadUrl; tasks capture the value current when they are posted.
     */
    public int navigationId = 0;

    /**
     * Both flags are cleared by loadUrl, so each script is injected at most once per navigation.
     */
    public boolean jsInjected = false;
    public boolean revealInjected = false;
    public boolean released;

    /** 加载界面是否已隐藏 */
    public boolean loadingHidden = false;

    /**
     * In live mode hideLoading does nothing until this is true; showLoading clears it and
     * hideLoadingWhenReady sets it.
     */
    public boolean coverReady = false;
    public AdapterTask loadTimeoutTask = null;
    /**
     * Case-insensitive match on a trailing image extension, e.g. "a/B.JPG" matches but "x.png?v=1"
     * does not, because the extension must end the string.
     */
    public final Pattern imagePattern = Pattern.compile(".*\\.(png|jpe?g|gif|webp|bmp|svg|ico|apng|tiff?)$", Pattern.CASE_INSENSITIVE);
    public Runnable pendingRunnable = null;
    public DelayedTask pendingTask = null;
    public DelayedRevealTask pendingHideTask = null;
    public Runnable coverCleanupTask = null;

    /**
     * Reads the setting on every call, so a change takes effect on the next load or hide without
     * restarting the view.
     */
    public static boolean isLiveMode() {
        int m = AppConfig.getInstance().getLoadingMode();
        return m == 1 || m == 2;
    }

    /** 构造函数 */
    public SimpleWebView(Context context) {
        // The loading screen is inflated with a null root, so its XML layout params are ignored;
        // it is added with explicit MATCH_PARENT params instead, and starts hidden until
        // showLoading decides.
        super(context);
        setBackgroundColor(Color.BLACK);
        // 裁剪子视图，避免缩放后的内容溢出容器
        setClipChildren(true);

        // 初始化加载界面（保存引用用于动态更新文字）
        loadingView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_play_loading, null);
        numberView = loadingView.findViewById(R.id.tv_play_loading_number);
        nameView = loadingView.findViewById(R.id.tv_play_loading_name);
        subtitleView = loadingView.findViewById(R.id.tv_play_loading_subtitle);
        detailView = loadingView.findViewById(R.id.tv_play_loading_detail);
        urlView = loadingView.findViewById(R.id.tv_play_loading_url);

        addView(loadingView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(View.GONE);

        // 引擎延迟到加载时创建
        this.engine = null;
        waitingForSize = false;
    }

    /** 页面加载后注入自定义JS代码（只注入一次） */
    public static void injectJsCode(SimpleWebView view) {
        // Skipped on about: pages without setting the flag, so a later call on the real page can
        // still inject; the non-system engine gets a window marker prepended to the script.
        if (!view.jsInjected && !TextUtils.isEmpty(view.jsCode) && view.engine != null && !view.isAboutBlank()) {
            view.jsInjected = true;
            view.evaluateJs((view.engine.isAvailable() ? "" : "window.__ku9X5=1;") + view.jsCode, null);
        }
    }

    /**
     * 向 WebView 注入一个 reveal 回调，当视频真正开始播放时立刻 ku9.hideLoading()。
     */
    public static void injectRevealScript(SimpleWebView view) {
        // Needs a player, because the reveal exists to call hideLoading when a video plays; the
        // window-level marker in the script also stops a second run inside the same page.
        if (view.revealInjected) return;
        if (view.player == null || view.engine == null) return;
        if (view.isAboutBlank()) return;
        view.revealInjected = true;
        // Each video is tagged once and hides the overlay on 'playing', on 'canplay' with non-zero
        // width, or on 'loadeddata' while playing; one already playing or decoded triggers at
        // once. The MutationObserver is set up only when the first scan finds no videos, and
        // disconnects as soon as one appears.
        view.evaluateJs("(function(){"
                + "if(window.__ku9JavaReveal)return;window.__ku9JavaReveal=1;"
                + "function r(){try{if(typeof ku9!=='undefined'&&ku9.hideLoading)ku9.hideLoading()}catch(e){}}"
                + "function w(v){if(!v||v.__ku9JR)return;v.__ku9JR=1;"
                + "try{v.addEventListener('playing',r);v.addEventListener('canplay',function(){if(v.videoWidth>0)r()});v.addEventListener('loadeddata',function(){if(v.videoWidth>0&&!v.paused)r()})}catch(x){}"
                + "if((!v.paused&&v.readyState>=2)||(v.readyState>=2&&v.videoWidth>0))r()}"
                + "function collect(doc){var out=[];try{var vs=doc.querySelectorAll('video');for(var i=0;i<vs.length;i++)out.push(vs[i]);}catch(e){}return out;}"
                + "var mo=null,done=0;"
                + "function s(){try{var vs=collect(document);if(vs&&vs.length){for(var i=0;i<vs.length;i++)w(vs[i]);done=1;if(mo){try{mo.disconnect()}catch(e){}mo=null}}}catch(e){}}"
                + "s();if(!done){try{mo=new MutationObserver(function(){s()});mo.observe(document.documentElement||document.body,{childList:true,subtree:true});"
                // 8 秒后停止 MutationObserver
                + "setTimeout(function(){if(mo){try{mo.disconnect()}catch(e){}mo=null}},8000)}catch(e){}}"
                + "})();", null);
    }

    /** 触摸事件拦截：屏蔽所有触摸点击 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截所有触摸事件，禁止用户点击任何按钮
        return true;
    }
    /**
     * Returning false leaves touches unconsumed here; together with the intercept above, no child
     * ever receives them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 禁止触摸（双保险）
        return false;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Only the DOWN of centre/enter is swallowed; its UP and all other keys go through normal
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;  // 表示“我已处理，别冒泡了”
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reacts only to a real, positive size change after a load has started and an engine
        // exists; the extra delayed update catches a layout that settles late.
        if (waitingForSize && engine != null && (w != oldw || h != oldh) && w > 0 && h > 0) {
            refreshLayout(true);
            postViewportUpdate(600L);
        }
    }

    /** 添加JS接口，用于与网页交互 */
    public final void addJsInterface(Object jsInterface) {
        // Stored even when no engine exists yet, so reinjectJsInterface can register it once an
        // engine is created.
        jsInterfaceObject = jsInterface;
        jsBridgeName = DEFAULT_JS_BRIDGE;
        if (engine != null) {
            // Removing first keeps a single registration under the name when this is called more
            // than once.
            try { engine.removeJavascriptInterface(DEFAULT_JS_BRIDGE); } catch (Throwable ignored) {}
            try { engine.addJavascriptInterface(jsInterface, DEFAULT_JS_BRIDGE); } catch (Throwable th) { Log.e("SimpleWebView", "addJavascriptInterface: " + th.getMessage()); }
        }
    }

    /** 用保存的JS接口对象和名称重新注入 */
    public final void reinjectJsInterface() {
        // Does nothing until an interface has been stored by addJsInterface.
        if (engine != null && jsInterfaceObject != null && !TextUtils.isEmpty(jsBridgeName)) {
            try { engine.removeJavascriptInterface(jsBridgeName); } catch (Throwable ignored) {}
            try { engine.addJavascriptInterface(jsInterfaceObject, jsBridgeName); } catch (Throwable th) { Log.e("SimpleWebView", "addJavascriptInterface: " + th.getMessage()); }
        }
    }

    /** 将WebView真正移除并释放 */
    public final void destroyWebView() {
        WebEngine e = engine;
        // Because the field is cleared before the null check, a second call returns immediately
        // and evaluateJs and the other engine users see no engine.
        engine = null;   // 先置空引用，阻止后续回调拿到旧实例
        if (e == null) return;  // 防重复
        boolean isSystemEngine = e.isAvailable();
        try { e.stopLoading(); } catch (Throwable ignored) {}
        try { e.clearHistory(); } catch (Throwable ignored) {}
        try { e.removeJavascriptInterface(DEFAULT_JS_BRIDGE); } catch (Throwable ignored) {}
        try { e.detachClients(); } catch (Throwable ignored) {}
        try {
            // The engine's view is detached from its parent here so it is gone from the layout
            // even before the delayed destroy runs.
            View wv_to_rm = e.getView();
            ViewParent p = wv_to_rm.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(wv_to_rm);
            }
        } catch (Throwable ignored) {}

        // 系统 WebView 立即销毁，X5 延迟 80ms 销毁
        DelayedAction destroyTask = new DelayedAction(e, 17);
        // The system engine is destroyed on the next main-loop pass; the other engine waits 80 ms.
        if (isSystemEngine) {
            MAIN_HANDLER.post(destroyTask);
        } else {
            MAIN_HANDLER.postDelayed(destroyTask, 80);
        }
    }

    /** 加载指定URL */
    public final void loadUrl(String url, Map headers) {
        // After release every load request is ignored.
        if (released) {
            return;
        }

        cancelPendingTasks();
        removeCover();
        if (loadTimeoutTask != null) {
            mainHandler.removeCallbacks(loadTimeoutTask);
            loadTimeoutTask = null;
        }
        // 沿用当前引擎的 autoplay 设置
        if (this.engine != null) {
            // Carries the current engine's autoplay setting over to the next engine; if reading it
            // throws, the field keeps its previous value.
            try { mediaPlaybackRequiresUserGesture = this.engine.getMediaPlaybackRequiresUserGesture(); }
            catch (Throwable e) { /* 保持原值 */ }
        }
        // 如果player已设置，强制关闭需要用户手势（player模式优先）
        if(player != null){
            mediaPlaybackRequiresUserGesture = false;
        }

        Uri uri = Uri.parse(url);
        String fragment = uri.getFragment();
        String query = uri.getQuery();
        if(fragment != null)
        {
            String preFix = fragment.contains("?")?"&":"?";
            if(query != null)
                url = url.substring(0,url.indexOf("#")) + "&time=" +System.currentTimeMillis() + '#'+fragment +preFix;
            else
                url = url.substring(0,url.indexOf("#")) + "?time=" +System.currentTimeMillis() + '#'+fragment+preFix;
        }
        
        this.currentUrl = url;
        WebViewBlockRules.updateCurrentHost(url);

        // Must run after currentUrl is set, because mode 1 shows currentUrl on the loading screen.
        showLoading();

        setVisibility(View.VISIBLE);
        loadingView.bringToFront();

        // navigationId 标识本次导航，异步回调据此判断是否已过期
        final int nav = ++navigationId;

        lastErrorCode = -1;
        waitingForSize = true;
        jsInjected = false;
        revealInjected = false;
        // Elapsed-realtime base for getLoadElapsedMs, so it is unaffected by wall-clock changes.
        loadStartTime = SystemClock.elapsedRealtime();

        // 保存请求头
        requestHeaders = headers;
        LiveOpLogger.logInfo("web", "\u5f00\u59cb\u52a0\u8f7d\u7f51\u9875 \u5185\u6838\u5c06\u6309\u8bbe\u7f6e\u521b\u5efa");
        // The engine work is posted rather than run inline, so it runs on a later main-loop pass
        // after the loading screen is shown.
        post(new WebViewTask(this, nav, url, headers, 0));
    }

    /**
     * 显示加载界面：模式 1/2 时把加载界面盖在 WebView 之上，其它模式隐藏加载界面。
     */
    public final void showLoading() {
        loadingHidden = false;
        coverReady = false;
        // 模式 1/2 显示加载界面；模式 2 只显示纯黑，不显示频道信息
        int r0CoverMode = AppConfig.getInstance().getLoadingMode();
        // Same test as isLiveMode: modes 1 and 2 show the overlay, and any other mode hides it.
        boolean longPress = (r0CoverMode == 1 || r0CoverMode == 2);
        if (longPress) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.bringToFront();

            // Texts are cleared as well as hidden, so switching back to mode 1 without a channel
            // shows no stale values.
            if (r0CoverMode == 2) {
                // 清空频道信息并隐藏所有文本，只留纯黑背景
                numberView.setText("");
                nameView.setText("");
                subtitleView.setText("");
                detailView.setText("");
                urlView.setText("");
                numberView.setVisibility(GONE);
                nameView.setVisibility(GONE);
                subtitleView.setVisibility(GONE);
                detailView.setVisibility(GONE);
                urlView.setVisibility(GONE);
            } else if (com.github.tvbox.osc.ui.activity.LivePlayActivity.liveController != null
                    && ((com.github.tvbox.osc.ui.activity.LivePlayActivity.liveController.currentChannel) != null)) {
                // 恢复可见性并显示频道信息
                numberView.setVisibility(VISIBLE);
                // Subtitle and detail are made visible but not filled here; they keep whatever
                // text they last had.
                nameView.setVisibility(VISIBLE);
                subtitleView.setVisibility(VISIBLE);
                detailView.setVisibility(VISIBLE);
                urlView.setVisibility(VISIBLE);
                // 从当前频道里取数据
                numberView.setText("" + (LivePlayActivity.liveController.currentChannel.total));
                nameView.setText(LivePlayActivity.liveController.currentChannel.itemId);
                urlView.setText(currentUrl != null ? currentUrl : "");
            }
        } else {
            loadingView.setVisibility(View.GONE);
        }
        Log.e("SimpleWebView", "showLoading mode=" + r0CoverMode);
    }

    /** 当前引擎的内容视图 */
    public final View getContentView() {
        // Null until an engine has been created, and again after destroyWebView.
        return engine != null ? engine.getView() : null;
    }

    public String getUrl() {
        // Falls back to the URL passed to the last loadUrl when there is no engine or the engine
        // throws.
        try { return engine != null ? engine.getUrl() : currentUrl; }
        catch (Throwable e) { return currentUrl; }
    }

    /** 执行JS代码 */
    public final void evaluateJs(String script, ValueCallback callback) {
        // Reads the field once so a concurrent destroyWebView cannot null it between the check and
        // the call; with no engine the script is dropped and the callback never runs.
        WebEngine e = engine;
        if (e == null) {
            return;
        }
        try {
            e.evaluateJavascript(script, new MultiCallback(callback, 15));
        } catch (Throwable ignored) {}
    }

    /** 移除封面视图并执行其清理任务 */
    public final void removeCover() {
        // The cover is detached and its cleanup task run at most once; both fields are cleared so
        // a repeated call does nothing.
        View cover = coverView;
        if (cover != null) {
            try {
                ViewParent parent = cover.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(coverView);
                }
            } catch (Exception ignored) {}
            coverView = null;
        }
        Runnable cleanup = coverCleanupTask;
        if (cleanup != null) {
            try {
                cleanup.run();
            } catch (Exception ignored) {}
            coverCleanupTask = null;
        }
    }

    /**
     * 结束加载动画，显示 WebView
     */
    public final void hideLoading() {
        // In live mode an early page-ready signal is ignored until hideLoadingWhenReady has marked
        // the cover ready.
        if (isLiveMode() && !coverReady) {
            Log.e("SimpleWebView", "hideLoading blocked until cover ready");
            return;
        }
        // 防重入：只有第一次真正执行清理
        if (loadingHidden) {
            // Repeated calls still make sure the overlay is gone, but they skip the text reset and
            // do not notify the player again.
            showContent();
            return;
        }

        loadingHidden = true;

        cancelPendingTasks();

        showContent();

        // 清空各文字区域
        if (numberView != null) numberView.setText("");
        if (nameView != null) nameView.setText("");
        if (urlView != null) urlView.setText("");
        if (detailView != null) detailView.setText("");
        if (subtitleView != null) subtitleView.setText("");

        // The player is told about page readiness only on the first effective hide of each loading
        // cycle.
        if (player != null){
            player.onPageReady();
        }

        Log.e("SimpleWebView", "hideLoading (page ready)");
        WebViewDiag.logEngine(getContentView(), "hideLoading/ready");
    }

    /** 隐藏加载界面并确保本视图可见 */
    public final void showContent() {
        // Safe to call any number of times; each step checks the current state first.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public final boolean isAboutBlank() {
        try {
            String u = engine != null ? engine.getUrl() : null;
            // True for any about: URL, not only about:blank; false when there is no engine or
            // reading the URL throws.
            return u != null && u.startsWith("about:");
        } catch (Exception e) {
            return false;
        }
    }

    public final String getEngineName() {
        if (engine == null) return "none";
        try {
            // Returns "?" rather than propagating if the engine cannot report its type.
            return engine.isAvailable() ? "system" : "x5";
        } catch (Throwable ignored) {
            return "?";
        }
    }

    /** 取消所有待执行的延迟任务 */
    public final void cancelPendingTasks() {
        // Only removes queued callbacks; the fields keep their references, and a later call
        // removes them again with no effect.
        if (pendingRunnable != null) { mainHandler.removeCallbacks(pendingRunnable); }
        if (pendingTask != null) { mainHandler.removeCallbacks(pendingTask); }
        if (pendingHideTask != null) { mainHandler.removeCallbacks(pendingHideTask); }
    }

    /** 按设置的视口模式调整内核视图的尺寸与缩放 */
    public final void applyViewport() {
        if (engine == null) return;
        View wv = engine.getView();
        int w = getWidth(), h = getHeight();
        // Skipped until the container has been laid out with a positive size.
        if (w <= 0 || h <= 0) return;
        AppConfig s = AppConfig.getInstance();
        int scaleMode = s.getViewportMode();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) wv.getLayoutParams();
        if (lp == null) lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (scaleMode == 0) {
            // 原始：铺满容器，不缩放
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            wv.setLayoutParams(lp);
            try {
                wv.setPivotX(0f);
                wv.setPivotY(0f);
                wv.setScaleX(1f);
                wv.setScaleY(1f);
                wv.setTranslationX(0f);
                wv.setTranslationY(0f);
                engine.setInitialScale(100);
            } catch (Throwable ignored) {}
            WebViewDiag.logEngine(wv, "viewport-full");
            return;
        }
        // 虚拟视口：按模式取宽（1280/960/640），高按容器比例计算，再缩放到容器大小
        int virtualW = (scaleMode == 3) ? 640 : (scaleMode == 2) ? 960 : 1280;
        float ratio = (float) h / w;
        int virtualH = Math.max(1, Math.round(virtualW * ratio));
        lp.width = virtualW;
        lp.height = virtualH;
        wv.setLayoutParams(lp);
        try {
            float tx = 0f, ty = 0f;
            wv.setPivotX(0f);
            wv.setPivotY(0f);
            wv.setScaleX((float) w / virtualW);
            wv.setScaleY((float) h / virtualH);
            wv.setTranslationX(tx);
            wv.setTranslationY(ty);
            // 按屏幕密度补偿文字缩放和 viewport 缩放
            float density = getResources().getDisplayMetrics().density;
            float pctFactor = density > 0 ? (1f / density) : 1f;
            int pct = Math.max(1, Math.round(100f * pctFactor));
            engine.setInitialScale(pct);
            injectViewport(pctFactor, virtualW);
        } catch (Throwable ignored) {}
        WebViewDiag.logEngine(wv, "viewport-virtual res=" + scaleMode + " vw=" + virtualW + "x" + virtualH
                + " host=" + w + "x" + h + " scaleX=" + ((float) w / virtualW));
    }

    /**
     * 持久注入 viewport meta，并用 MutationObserver 在 head 子节点变化时重新应用。
     */
    public final void injectViewport(float pctFactor, int targetWidth) {
        if (engine == null || released) return;
        // Locale.US keeps a '.' decimal separator; factor 0.5 yields
        // "width=1280,initial-scale=0.5000,..." with the min and max scale pinned to the same
        // value.
        String ps = String.format(Locale.US, "%.4f", pctFactor);
        String viewport = "width=" + targetWidth + ",initial-scale=" + ps
                + ",minimum-scale=" + ps + ",maximum-scale=" + ps + ",user-scalable=no"
                + ",viewport-fit=cover";
        // 查找或创建 viewport meta 并写入目标内容；head 子节点增删时重新应用
        String js = "(function(w){var d=document,t='" + viewport + "';"
                + "w.__ku9ViewportTarget=t;"
                + "var a=function(){var m=d.querySelector('meta[name=viewport]');if(!m){m=d.createElement('meta');m.name='viewport';(d.head||d.documentElement).appendChild(m);}if(m.content!==w.__ku9ViewportTarget)m.content=w.__ku9ViewportTarget;};"
                + "w.__ku9ApplyViewport=a;a();"
                + "if(!w.__ku9ViewportObserver&&w.MutationObserver){w.__ku9ViewportObserver=new MutationObserver(a);"
                + "w.__ku9ViewportObserver.observe(d.head||d.documentElement,{childList:true});}"
                + "})(window);";
        try { evaluateJs(js, null); } catch (Throwable ignored) {}
    }

    /** 动态同步 WebView 内核大小到当前容器（尺寸变化/全屏切换时调用） */
    public final void refreshLayout(boolean fromSizeChange) {
        if (!released && engine != null) {
            // Applied now and again at 0, 160 and 400 ms, because the final container size may not
            // be set yet during animated or fullscreen transitions.
            applyViewport();
            postViewportUpdate(0L);
            postViewportUpdate(160L);
            postViewportUpdate(400L);
            View cover = coverView;
            // The cover is forced to fill the container only for explicit refreshes; size-change
            // refreshes leave it alone.
            if (cover != null && !fromSizeChange) {
                try {
                    ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = LayoutParams.MATCH_PARENT;
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                        cover.setLayoutParams(layoutParams);
                    }
                    cover.requestLayout();
                } catch (Throwable ignored) {}
            }
            try {
                if (fromSizeChange) {
                    // Each page hook is called only if the page defines it, and errors are caught
                    // inside the page, so pages without them are unaffected.
                    evaluateJs("javascript:try{if(typeof applyScaleFromku9==='function')applyScaleFromku9();}catch(e){}", null);
                } else {
                    evaluateJs("javascript:try{if(typeof ensureFullscreenShell==='function')ensureFullscreenShell(true);if(typeof applyScaleFromku9==='function')applyScaleFromku9();}catch(e){}",
                            null);
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * 页面就绪时去掉加载界面；直播模式下先标记封面就绪，再延迟执行后续任务
     */
    public final void hideLoadingWhenReady() {
        // Outside live mode there is no cover gate, so this simply hides the loading screen.
        if (!isLiveMode()) {
            hideLoading();
            return;
        }

        coverReady = true;
        hideLoading();
        // Posted on every call, 600 ms after the overlay is removed.
        mainHandler.postDelayed(new TrimTask(this, 0), 600);
    }

    /** 支持多次定时触发，覆盖动画结束后的重排 */
    public final void postViewportUpdate(long delay) {
        // Captures the id of the latest loadUrl when posted, not when it runs.
        final int nav = navigationId;
        mainHandler.postDelayed(new DelayedRevealTask(this, nav, 0), delay);
    }

    public void setJscode(String jsCode) {
        this.jsCode = jsCode;
    }

    /**
     * 设置是否允许视频自动播放
     */
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        mediaPlaybackRequiresUserGesture = require;
        WebEngine e = engine;
        if (e != null) {
            // With no engine the value is only stored; loadUrl later reads the engine value back
            // and forces false whenever a player is set.
            e.setMediaPlaybackRequiresUserGesture(require);
        }
    }

    /**
     * 设置视频播放器
     */
    public void setPlayer(PlaybackSession player) {
        this.player = player;
    }

    /**
     * 设置正则表达式（不使用）
     */
    public void setRegex(String regex) {}

    /** 注入 JS 接口；传入的监听器本身不被保存 */
    public synchronized void setSnifferListener(SnifferListener listener) {
        // A new bridge bound to this view replaces any previous one under the default name on each
        // call.
        addJsInterface(new WebJsBridge(this));
    }

    /**
     * 设置超时时间
     */
    public void setTimeout(long timeout) {
        // Negative values are clamped, e.g. -5 is stored as 0.
        this.timeout = Math.max(0L, timeout);
    }

    /** 距本次加载开始经过的毫秒数，未开始加载时返回 -1 */
    public final long getLoadElapsedMs() {
        // loadStartTime stays 0 until the first loadUrl, so -1 means no load has started yet.
        if (loadStartTime <= 0L) {
            return -1L;
        }
        return SystemClock.elapsedRealtime() - loadStartTime;
    }
}
