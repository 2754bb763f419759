/*
 * Bridges platform WebView callbacks to the engine's CallbackAdapter. A request is answered with
 * an empty response when its full URL matches the adapter's static filter or, in the request-based
 * overload, when its path matches the adapter's pattern. Errors, HTTP errors and page start and
 * finish are forwarded together with a main-frame flag. SSL errors always cancel the load, URL
 * loading is never overridden, and when the render process exits, the hosting SimpleWebView's
 * WebView and player are torn down.
 */
package app.webview;

import app.live.ui.CallbackAdapter;

import app.log.LiveOpLogger;

import app.player.PlaybackSession;

import app.runtime.SimpleWebView;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class SimpleWebViewClient extends WebViewClient {
    public final SystemWebViewEngine engine;

    public SimpleWebViewClient(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String uriString = request.getUrl() != null ? request.getUrl().toString() : null;
        SystemWebViewEngine engine = this.engine;
        if (uriString != null) {
            // getClass only dereferences the target, so a null target throws NullPointerException
            // here.
            SimpleWebView container = ((SimpleWebView) engine.client.target);
            container.getClass();
        }
        if (uriString != null && CallbackAdapter.matchesFilter(uriString)) {
            return SystemWebViewEngine.createEmptyResponse();
        }
        String path = request.getUrl() != null ? request.getUrl().getPath() : null;
        // Only the URL path is matched here, without scheme, host or query, and the pattern check
        // also receives whether the request is for the main frame.
        if (path != null && engine.client.matchesPattern(path, request.isForMainFrame())) {
            return SystemWebViewEngine.createEmptyResponse();
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // A null request counts as main-frame, and a null error is reported as code -1 with a null
        // description.
        boolean isForMainFrame = request == null || request.isForMainFrame();
        int errorCode = error != null ? error.getErrorCode() : -1;
        String description = error != null && error.getDescription() != null ? error.getDescription().toString() : null;
        String url = request != null && request.getUrl() != null ? request.getUrl().toString() : null;
        engine.client.onReceivedError(errorCode, description, isForMainFrame);
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On API 23 and above the request-based overload above is used instead, and its super call
        // already invokes this legacy overload for main-frame errors; reporting here as well would
        // deliver the same error twice.
        if (Build.VERSION.SDK_INT < 23) {
            engine.client.onReceivedError(errorCode, description, true);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the request, so a page with a certificate error is never shown.
        handler.cancel();
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        boolean isForMainFrame = request == null || request.isForMainFrame();
        // A missing error response is reported as status -1.
        int statusCode = errorResponse != null ? errorResponse.getStatusCode() : -1;
        String url = request != null && request.getUrl() != null ? request.getUrl().toString() : null;
        engine.client.onReceivedHttpError(statusCode, isForMainFrame);
    }

    @Override // android.webkit.WebViewClient
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        boolean didCrash = detail != null && detail.didCrash();
        CallbackAdapter container = this.engine.client;
        // The error log line adds a crash marker only when the renderer crashed, followed by the
        // engine name and the elapsed time in milliseconds.
        Log.e("SimpleWebView", "onRenderProcessGone crash=" + didCrash);
        StringBuilder sb = new StringBuilder("网页渲染进程退出");
        sb.append(didCrash ? "（崩溃）" : "");
        sb.append(" 内核=");
        SimpleWebView container2 = (SimpleWebView) container.target;
        sb.append(container2.getEngineName());
        sb.append("（");
        sb.append(container2.getLoadElapsedMs());
        sb.append("ms）");
        LiveOpLogger.logError("web", sb.toString());
        // A WebView whose renderer has gone cannot be used again, so it is destroyed before the
        // player is released.
        container2.destroyWebView();
        PlaybackSession playbackSession = container2.player;
        if (playbackSession != null) {
            // Failures from releasing the player are swallowed. Every branch returns true, which
            // tells the platform the exit was handled, so the app process is not killed.
            try {
                playbackSession.release();
                return true;
            } catch (Throwable unused) {
                return true;
            }
        }
        return true;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        engine.client.onPageStarted(url);
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        engine.client.onPageFinished(url);
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every navigation itself.
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override // android.webkit.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This String overload has no main-frame information, so only the static URL filter is
        // applied.
        SystemWebViewEngine engine = this.engine;
        if (url != null) {
            SimpleWebView container = ((SimpleWebView) engine.client.target);
            container.getClass();
        }
        if (url != null && CallbackAdapter.matchesFilter(url)) {
            return SystemWebViewEngine.createEmptyResponse();
        }
        return super.shouldInterceptRequest(view, url);
    }
}
