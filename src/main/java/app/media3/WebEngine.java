/*
 * Base of the two web engines (SystemWebViewEngine on the platform WebView, TencentWebView on X5)
 * that SimpleWebView swaps behind one reference. Each engine implements the page, script, cookie
 * and lifecycle calls; the static part picks which engine to build from the stored web-core
 * preference (0 system, 1 X5, 2 automatic) and holds the once-per-process hint flags.
 */
package app.media3;

import android.view.View;

import app.live.ui.MultiCallback;
import app.log.X5WebViewManager;
import app.runtime.AppConfig;

import com.github.tvbox.osc.base.App;

import java.util.Map;

public abstract class WebEngine {
    /**
     * Set when the system engine showed no picture and an installed X5 core should be tried; in
     * automatic mode every engine built afterwards is X5.
     */
    public static boolean forceX5;
    public static boolean installHintShown;
    public static boolean x5WarningShown;
    public static boolean lateRevealBlocked;

    public final int kind;

    public WebEngine(int kind) {
        this.kind = kind;
    }

    /**
     * True when the next engine to build is the system WebView: preference 0, or preference 2
     * until forceX5 is set.
     */
    public static boolean useSystemEngine() {
        int preference = AppConfig.getInstance().getWebViewType();
        if (preference == 2) {
            return !forceX5;
        }
        return preference != 1;
    }

    public static boolean isX5Installed() {
        return X5WebViewManager.getInstance(App.getInstance()).isX5Installed();
    }

    /** True for the system WebView engine, false for X5. */
    public abstract boolean isAvailable();

    /** Writes the stored web defaults and applies user agent, image loading and layer type. */
    public abstract void configure();

    /** Sets the baseline settings: scripts, DOM storage, no zoom, cookies, wide viewport. */
    public abstract void applyDefaultSettings(boolean requireUserGesture);

    public abstract void attachClients();

    public abstract void detachClients();

    public abstract View getView();

    public abstract void loadUrl(String url);

    public abstract void loadUrlWithHeaders(String url, Map headers);

    public abstract String getUrl();

    public abstract void stopLoading();

    public abstract void clearHistory();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void resumeTimers();

    public abstract void destroy();

    public abstract void addJavascriptInterface(Object object, String name);

    public abstract void removeJavascriptInterface(String name);

    public abstract void evaluateJavascript(String script, MultiCallback callback);

    public abstract void setCookie(String url, String value);

    public abstract void flushCookies();

    public abstract void setUserAgent(String userAgent);

    public abstract void setInitialScale(int scale);

    public abstract void blockNetworkImages();

    public abstract void disableImageLoading();

    public abstract void setMediaPlaybackRequiresUserGesture(boolean require);

    public abstract boolean getMediaPlaybackRequiresUserGesture();
}
