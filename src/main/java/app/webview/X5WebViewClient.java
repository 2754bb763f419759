/*
 * Mirrors SimpleWebViewClient for the com.tencent.smtt WebView. A request is blocked with
 * TencentWebView's blank image response when its URL matches the adapter's static filter or its
 * path matches the adapter's pattern. Errors, HTTP errors and page start and finish are forwarded
 * to the engine's CallbackAdapter with a main-frame flag. SSL errors cancel the load, and
 * navigations are never overridden.
 */
package app.webview;

import app.live.ui.CallbackAdapter;

import app.runtime.SimpleWebView;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public final class X5WebViewClient extends WebViewClient {
    public final TencentWebView engine;

    public X5WebViewClient(TencentWebView engine) {
        this.engine = engine;
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String uriString = request.getUrl() != null ? request.getUrl().toString() : null;
        TencentWebView engine = this.engine;
        if (uriString != null) {
            // getClass only dereferences the target, so a null target throws NullPointerException
            // here.
            SimpleWebView container = ((SimpleWebView) engine.client.target);
            container.getClass();
        }
        if (uriString != null && CallbackAdapter.matchesFilter(uriString)) {
            return TencentWebView.createBlankImageResponse();
        }
        String path = request.getUrl() != null ? request.getUrl().getPath() : null;
        // Only the URL path is matched, together with whether the request is for the main frame.
        if (path != null && engine.client.matchesPattern(path, request.isForMainFrame())) {
            return TencentWebView.createBlankImageResponse();
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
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

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Every call to this legacy overload is reported as a main-frame error, with no API-level
        // check.
        engine.client.onReceivedError(errorCode, description, true);
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the request, so a page with a certificate error is never shown.
        handler.cancel();
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        boolean isForMainFrame = request == null || request.isForMainFrame();
        // A missing error response is reported as status -1.
        int statusCode = errorResponse != null ? errorResponse.getStatusCode() : -1;
        String url = request != null && request.getUrl() != null ? request.getUrl().toString() : null;
        engine.client.onReceivedHttpError(statusCode, isForMainFrame);
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        engine.client.onPageStarted(url);
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        engine.client.onPageFinished(url);
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every navigation itself.
        return false;
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override // com.tencent.smtt.sdk.WebViewClient
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This String overload has no main-frame information, so only the static URL filter is
        // applied.
        TencentWebView engine = this.engine;
        if (url != null) {
            SimpleWebView container = ((SimpleWebView) engine.client.target);
            container.getClass();
        }
        if (url != null && CallbackAdapter.matchesFilter(url)) {
            return TencentWebView.createBlankImageResponse();
        }
        return super.shouldInterceptRequest(view, url);
    }
}
