/*
 * Implements WebEngine on top of the platform WebView. The constructor builds a WebView that takes
 * no input and has a black background, and configure fills in Hawk defaults and applies user
 * agent, image loading and layer type from AppConfig. applyDefaultSettings sets the baseline
 * WebSettings, and attachClients installs SimpleWebViewClient and SystemWebChromeClient, which
 * send events back to client. Most setters swallow any Throwable, so a failing WebView call leaves
 * the earlier setting in place instead of propagating.
 */
package app.webview;

import app.live.ui.CallbackAdapter;
import app.live.ui.MultiCallback;

import app.runtime.AppConfig;
import app.runtime.PhpRuntimeUtils;
import app.runtime.WebViewBlockRules;

import app.media3.WebEngine;

import app.player.ValueCallbackBridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.hawk.Hawk;

import java.io.ByteArrayInputStream;
import java.util.Map;

public final class SystemWebViewEngine extends WebEngine {
    public final CallbackAdapter client;
    public final CookieManager cookieManager;
    public final WebView webView;

    public SystemWebViewEngine(Context context, CallbackAdapter client) {
        super(0);
        this.client = client;
        this.webView = new WebView(context);
        // CookieManager.getInstance returns a single process-wide instance, so setCookie and
        // flushCookies affect every WebView in the app.
        this.cookieManager = CookieManager.getInstance();
        WebView webView = this.webView;
        // The WebView ignores clicks, long clicks and focus, and -16777216 is opaque black
        // (0xFF000000) as a color int.
        webView.setClickable(false);
        webView.setLongClickable(false);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setBackgroundColor(-16777216);
    }

    /**
     * Blocked requests receive this zero-byte body at once instead of being fetched; the image/png
     * type is declared even though no bytes are sent.
     */
    public static WebResourceResponse createEmptyResponse() {
        return new WebResourceResponse("image/png", "utf-8", new ByteArrayInputStream(new byte[0]));
    }

    @Override // app.media3.WebEngine
    public final boolean isAvailable() {
        return true;
    }

    @Override // app.media3.WebEngine
    public final void configure() {
        WebView webView = this.webView;
        if (webView == null) {
            return;
        }
        AppConfig.getInstance().getClass();
        // Each Hawk key is written only when it is absent, so values already stored are kept:
        // browser id defaults to 0, resolution to 1 and image loading to false.
        if (!Hawk.contains("网页浏览器标识")) {
            Hawk.put("网页浏览器标识", 0);
        }
        AppConfig.reload();
        if (!Hawk.contains("网页分辨率")) {
            Hawk.put("网页分辨率", 1);
        }
        if (!Hawk.contains("网页加载图片")) {
            Hawk.put("网页加载图片", Boolean.FALSE);
        }
        WebViewBlockRules.initDefaults();
        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            return;
        }
        // The WebView's first user agent is captured into PhpRuntimeUtils.currentAddress before it
        // is replaced below, and later calls keep that first value.
        if (TextUtils.isEmpty(PhpRuntimeUtils.currentAddress)) {
            try {
                PhpRuntimeUtils.currentAddress = webSettings.getUserAgentString();
            } catch (Throwable unused) {
            }
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        int browserId = AppConfig.getBrowserUaIndex();
        String str = null;
        try {
            str = webSettings.getUserAgentString();
        } catch (Throwable unused2) {
        }
        // The new user agent is derived from the configured browser id and the current user agent
        // string, which is null if reading it threw.
        webSettings.setUserAgentString(PhpRuntimeUtils.getUserAgent(browserId, str));
        boolean isLoadImagesEnabled = AppConfig.isWebImageLoadEnabled();
        webSettings.setLoadsImagesAutomatically(isLoadImagesEnabled);
        // Both settings follow one flag, so turning images off stops automatic loading and also
        // blocks network images.
        webSettings.setBlockNetworkImage(!isLoadImagesEnabled);
        int layerMode = AppConfig.getLayerAcceleration();
        // 1 -> hardware layer, 2 -> software layer, otherwise none
        int i = 0;
        if (layerMode == 1) {
            i = 2;
        } else if (layerMode == 2) {
            i = 1;
        }
        try {
            webView.setLayerType(i, null);
        } catch (Throwable unused3) {
        }
    }

    @Override // app.media3.WebEngine
    public final View getView() {
        return this.webView;
    }

    @Override // app.media3.WebEngine
    public final void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    @Override // app.media3.WebEngine
    public final void loadUrlWithHeaders(String url, Map headers) {
        WebView webView = this.webView;
        // A null or empty header map falls back to the plain single-argument load.
        if (headers != null && !headers.isEmpty()) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override // app.media3.WebEngine
    public final void onPause() {
        this.webView.onPause();
    }

    @Override // app.media3.WebEngine
    public final void onResume() {
        this.webView.onResume();
    }

    @Override // app.media3.WebEngine
    public final void removeJavascriptInterface(String name) {
        this.webView.removeJavascriptInterface(name);
    }

    @Override // app.media3.WebEngine
    public final void resumeTimers() {
        this.webView.resumeTimers();
    }

    @Override // app.media3.WebEngine
    public final void blockNetworkImages() {
        try {
            this.webView.getSettings().setBlockNetworkImage(true);
        } catch (Throwable unused) {
        }
    }

    @Override // app.media3.WebEngine
    public final void setCookie(String url, String value) {
        try {
            this.cookieManager.setCookie(url, value);
        } catch (Throwable unused) {
        }
    }

    @Override // app.media3.WebEngine
    public final void setInitialScale(int scale) {
        try {
            // The scale is clamped to at least 1, so 0 or -5 is passed as 1.
            this.webView.setInitialScale(Math.max(1, scale));
        } catch (Throwable unused) {
        }
    }

    @Override // app.media3.WebEngine
    public final void disableImageLoading() {
        try {
            this.webView.getSettings().setLoadsImagesAutomatically(false);
        } catch (Throwable unused) {
        }
    }

    @Override // app.media3.WebEngine
    public final void setMediaPlaybackRequiresUserGesture(boolean require) {
        try {
            this.webView.getSettings().setMediaPlaybackRequiresUserGesture(require);
        } catch (Throwable unused) {
        }
    }

    @Override // app.media3.WebEngine
    public final void setUserAgent(String userAgent) {
        try {
            this.webView.getSettings().setUserAgentString(userAgent);
        } catch (Throwable unused) {
        }
    }

    @Override // app.media3.WebEngine
    public final void stopLoading() {
        this.webView.stopLoading();
    }

    @Override // app.media3.WebEngine
    public final void addJavascriptInterface(Object object, String name) {
        this.webView.addJavascriptInterface(object, name);
    }

    @Override // app.media3.WebEngine
    public final void attachClients() {
        WebView webView = this.webView;
        // Both clients keep a reference to this engine; detachClients replaces them, and that is
        // what stops events from being forwarded.
        webView.setWebViewClient(new SimpleWebViewClient(this));
        webView.setWebChromeClient(new SystemWebChromeClient(this, 0));
    }

    @Override // app.media3.WebEngine
    public final void clearHistory() {
        this.webView.clearHistory();
    }

    @Override // app.media3.WebEngine
    public final void applyDefaultSettings(boolean requireUserGesture) {
        WebSettings settings = this.webView.getSettings();
        try {
            settings.setDatabaseEnabled(false);
        } catch (Throwable unused) {
        }
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        try {
            settings.setMediaPlaybackRequiresUserGesture(requireUserGesture);
        } catch (Throwable unused2) {
        }
        try {
            this.cookieManager.setAcceptCookie(true);
        } catch (Throwable unused3) {
        }
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setMixedContentMode(0);
        try {
            settings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        } catch (Throwable unused4) {
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override // app.media3.WebEngine
    public final void destroy() {
        // Loading is stopped, child views are removed and the WebView is destroyed, in that order.
        // Each step has its own try, so one failure does not skip the later steps.
        WebView webView = this.webView;
        try {
            webView.stopLoading();
        } catch (Throwable unused) {
        }
        try {
            webView.removeAllViews();
        } catch (Throwable unused2) {
        }
        try {
            webView.destroy();
        } catch (Throwable unused3) {
        }
    }

    @Override // app.media3.WebEngine
    public final void detachClients() {
        WebView webView = this.webView;
        try {
            webView.setWebChromeClient(null);
        } catch (Throwable unused) {
        }
        try {
            // A plain WebViewClient is installed rather than null, so navigation keeps its default
            // handling while nothing is reported back to client.
            webView.setWebViewClient(new WebViewClient());
        } catch (Throwable unused2) {
        }
    }

    @Override // app.media3.WebEngine
    public final void evaluateJavascript(String script, MultiCallback callback) {
        // The script's result string reaches callback through a ValueCallbackBridge.
        this.webView.evaluateJavascript(script, new ValueCallbackBridge(callback, 2));
    }

    @Override // app.media3.WebEngine
    public final void flushCookies() {
        try {
            this.cookieManager.flush();
        } catch (Throwable unused) {
        }
    }

    @Override // app.media3.WebEngine
    public final boolean getMediaPlaybackRequiresUserGesture() {
        try {
            return this.webView.getSettings().getMediaPlaybackRequiresUserGesture();
        } catch (Throwable unused) {
            // Returns false when the settings cannot be read.
            return false;
        }
    }

    @Override // app.media3.WebEngine
    public final String getUrl() {
        return this.webView.getUrl();
    }
}
