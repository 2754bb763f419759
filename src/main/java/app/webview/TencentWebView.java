/*
 * Wraps a Tencent X5 WebView behind the WebEngine interface, so callers load pages, run scripts,
 * set cookies and handle the lifecycle without touching the SDK directly. The constructor only
 * builds a view that takes no input and has a black background. Further setup is split into
 * applyDefaultSettings, configure (which reads stored preferences) and attachClients (which
 * attaches the X5 clients). Most SDK calls sit in their own try/catch(Throwable), so one call that
 * fails is skipped without aborting the steps after it.
 */
package app.webview;

import app.live.ui.CallbackAdapter;
import app.live.ui.MultiCallback;

import app.runtime.AppConfig;
import app.runtime.PhpRuntimeUtils;
import app.runtime.WebViewBlockRules;

import app.media3.WebEngine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.Map;

public final class TencentWebView extends WebEngine {
    public final CallbackAdapter client;
    public final WebView webView;
    public final CookieManager cookieManager;

    public TencentWebView(Context context, CallbackAdapter client) {
        super(0);
        this.client = client;
        webView = new WebView(context);
        // getInstance returns the shared manager, so cookies set through this engine are not
        // private to this view.
        cookieManager = CookieManager.getInstance();
        // Click, long-click and focus are all turned off so the view never takes input, which
        // matches isAvailable returning false.
        webView.setClickable(false);
        webView.setLongClickable(false);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        // Opaque black in ARGB, so nothing shows through before the page paints.
        webView.setBackgroundColor(0xff000000);
    }

    /**
     * Builds a new stream on every call because a ByteArrayInputStream is used up once read, so a
     * shared one would serve later requests an exhausted body.
     */
    public static WebResourceResponse createBlankImageResponse() {
        return new WebResourceResponse("image/png", "utf-8", new ByteArrayInputStream(new byte[]{}));
    }

    @Override
    public void loadUrlWithHeaders(String url, Map headers) {
        // A null or empty header map falls back to the plain loadUrl overload.
        if (headers != null && !headers.isEmpty()) webView.loadUrl(url, headers);
        else webView.loadUrl(url);
    }

    @Override
    public void applyDefaultSettings(final boolean requiresUserGesture) {
        WebSettings setting = webView.getSettings();
        // Each risky setter has its own try, so a throw here still lets the remaining settings
        // apply.
        try { setting.setDatabaseEnabled(false); } catch (Throwable ignored) {}
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setDisplayZoomControls(false);
        // Passing false lets media start without a tap on the page.
        try { setting.setMediaPlaybackRequiresUserGesture(requiresUserGesture); } catch (Throwable ignored) {}
        try { cookieManager.setAcceptCookie(true); } catch (Throwable ignored) {}
        setting.setCacheMode(-1);
        // always allow mixed content
        setting.setMixedContentMode(0);
        try { setting.setRenderPriority(WebSettings.RenderPriority.NORMAL); } catch (Throwable ignored) {}
        // Wide viewport with overview mode fits the page to the view width, and
        // configure repeats both, so either method alone gives the same layout.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
    }

    @Override
    public void configure() {
        if (webView == null) return;
        AppConfig.getInstance();
        // A default is written only when the key is missing, so a value the user has stored
        // survives every call. This key is seeded before AppConfig.reload runs, and the
        // other two are seeded after it.
        if (!Hawk.contains("\u7f51\u9875\u6d4f\u89c8\u5668\u6807\u8bc6")) Hawk.put("\u7f51\u9875\u6d4f\u89c8\u5668\u6807\u8bc6", 0);
        AppConfig.reload();
        if (!Hawk.contains("\u7f51\u9875\u5206\u8fa8\u7387")) Hawk.put("\u7f51\u9875\u5206\u8fa8\u7387", 1);
        if (!Hawk.contains("\u7f51\u9875\u52a0\u8f7d\u56fe\u7247")) Hawk.put("\u7f51\u9875\u52a0\u8f7d\u56fe\u7247", false);
        WebViewBlockRules.initDefaults();
        WebSettings settings = webView.getSettings();
        if (settings == null) return;
        if (TextUtils.isEmpty(PhpRuntimeUtils.currentAddress)) {
            try { PhpRuntimeUtils.currentAddress = settings.getUserAgentString(); } catch (Throwable ignored) {}
        }
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        int ua = AppConfig.getBrowserUaIndex();
        String baseUA = null;
        // If the read throws, baseUA stays null and getUserAgent gets null as the base.
        try { baseUA = settings.getUserAgentString(); } catch (Throwable ignored) {}
        settings.setUserAgentString(PhpRuntimeUtils.getUserAgent(ua, baseUA));
        // One flag drives both image settings so they never disagree. When images are off, the X5
        // settings extension is also set, provided the extension exists.
        boolean loadImages = AppConfig.isWebImageLoadEnabled();
        settings.setLoadsImagesAutomatically(loadImages);
        settings.setBlockNetworkImage(!loadImages);
        if (!loadImages) {
            try {
                if (webView.getSettingsExtension() != null) webView.getSettingsExtension().setPicModel(2);
            } catch (Throwable ignored) {}
        }
        // renderType 1 selects hardware, 2 selects software, and any other value leaves 0, which
        // is View.LAYER_TYPE_NONE. For example, a stored mode of 2 gives LAYER_TYPE_SOFTWARE.
        int layerType = 0;
        int renderType = AppConfig.getLayerAcceleration();
        if (renderType == 1) layerType = View.LAYER_TYPE_HARDWARE;
        else if (renderType == 2) layerType = View.LAYER_TYPE_SOFTWARE;
        try { webView.setLayerType(layerType, null); } catch (Throwable ignored) {}
    }

    @Override
    public void attachClients() {
        // Both clients are given this engine instance. The extensions are set in separate tries,
        // so if they fail the base clients stay bound.
        webView.setWebViewClient(new X5WebViewClient(this));
        webView.setWebChromeClient(new X5WebChromeClient(this));
        try { webView.setWebViewClientExtension(new X5WebViewClientExtension()); } catch (Throwable ignored) {}
        try { webView.setWebChromeClientExtension(new X5WebChromeClientExtension()); } catch (Throwable ignored) {}
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public void setCookie(String url, String cookieValue) {
        try { cookieManager.setCookie(url, cookieValue); } catch (Throwable ignored) {}
    }

    @Override
    public void setUserAgent(String userAgent) {
        try { webView.getSettings().setUserAgentString(userAgent); } catch (Throwable ignored) {}
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean value) {
        try { webView.getSettings().setMediaPlaybackRequiresUserGesture(value); } catch (Throwable ignored) {}
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        // If the settings call throws, the method reports false.
        try { return webView.getSettings().getMediaPlaybackRequiresUserGesture(); } catch (Throwable ignored) {}
        return false;
    }

    @Override
    public void evaluateJavascript(String script, MultiCallback callback) {
        // The MultiCallback is wrapped so the SDK's value callback can deliver the script result
        // to it.
        webView.evaluateJavascript(script, new ValueCallbackAdapter(callback));
    }

    @Override
    public void setInitialScale(int scale) {
        // Scales below 1 are raised to 1, so 0 or -5 both become 1.
        try { webView.setInitialScale(Math.max(1, scale)); } catch (Throwable ignored) {}
    }

    @Override
    public void blockNetworkImages() {
        try { webView.getSettings().setBlockNetworkImage(true); } catch (Throwable ignored) {}
    }

    @Override
    public void disableImageLoading() {
        // Both calls share one try, so if the first throws, the extension call is skipped.
        try {
            webView.getSettings().setLoadsImagesAutomatically(false);
            if (webView.getSettingsExtension() != null)
                webView.getSettingsExtension().setPicModel(2);
        } catch (Throwable ignored) {}
    }

    @Override public View getView() { return webView; }
    @Override public boolean isAvailable() { return false; }
    @Override public void loadUrl(String url) { webView.loadUrl(url); }
    @Override public String getUrl() { return webView.getUrl(); }
    @Override public void onResume() { webView.onResume(); }
    @Override public void onPause() { webView.onPause(); }
    @Override public void stopLoading() { webView.stopLoading(); }
    /**
     * Stops loading and removes child views before destroy, each step in its own try so one
     * failure doesn't skip the next.
     */
    @Override public void destroy() {
        try { webView.stopLoading(); } catch (Throwable ignored) {}
        try { webView.removeAllViews(); } catch (Throwable ignored) {}
        try { webView.destroy(); } catch (Throwable ignored) {}
    }
    /**
     * The chrome client is cleared with null, but the view client is replaced by a default
     * WebViewClient instead of null.
     */
    @Override public void detachClients() {
        try { webView.setWebChromeClient(null); } catch (Throwable ignored) {}
        try { webView.setWebViewClient(new WebViewClient()); } catch (Throwable ignored) {}
    }
    @Override public void resumeTimers() { webView.resumeTimers(); }
    @Override public void clearHistory() { webView.clearHistory(); }
    /**
     * Writes pending cookies to storage and ignores any error.
     */
    @Override public void flushCookies() { try { cookieManager.flush(); } catch (Throwable ignored) {} }
}
