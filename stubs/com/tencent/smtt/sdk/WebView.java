/*
 * Stand-in for Tencent X5's WebView on the platform WebView: a FrameLayout around a system
 * android.webkit.WebView that does the real loading. The X5 clients are driven from the system
 * clients' callbacks, with requests, errors and responses passed through in X5's types. There is
 * no X5 core, so the X5-only settings and client extensions are absent.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {
    public final android.webkit.WebView systemView;
    /**
     * Held only so callers can read them back: nothing in this stub ever calls either extension,
     * whereas the X5 core calls them with its extra events.
     */
    public ProxyWebViewClientExtension webViewClientExtension;
    public ProxyWebChromeClientExtension webChromeClientExtension;

    public WebView(Context context) {
        super(context);
        systemView = new android.webkit.WebView(context);
        addView(systemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return new WebSettings(systemView.getSettings());
    }

    /** X5-only settings; the system core has none. */
    public IX5WebSettingsExtension getSettingsExtension() {
        return null;
    }

    public void setWebViewClientExtension(ProxyWebViewClientExtension extension) {
        this.webViewClientExtension = extension;
    }

    public void setWebChromeClientExtension(ProxyWebChromeClientExtension extension) {
        this.webChromeClientExtension = extension;
    }

    public void loadUrl(String url) {
        systemView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        systemView.loadUrl(url, headers);
    }

    public String getUrl() {
        return systemView.getUrl();
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        systemView.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    public void addJavascriptInterface(Object object, String name) {
        systemView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        systemView.removeJavascriptInterface(name);
    }

    public void setInitialScale(int scale) {
        systemView.setInitialScale(scale);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        systemView.setBackgroundColor(color);
    }

    public void onResume() {
        systemView.onResume();
    }

    public void onPause() {
        systemView.onPause();
    }

    public void stopLoading() {
        systemView.stopLoading();
    }

    public void resumeTimers() {
        systemView.resumeTimers();
    }

    public void clearHistory() {
        systemView.clearHistory();
    }

    public void destroy() {
        systemView.destroy();
    }

    public void setWebViewClient(WebViewClient client) {
        if (client == null) {
            systemView.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        WebView self = this;
        systemView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                    android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(self, toX5(request));
                // Only the MIME type, encoding and body reach the system WebView, so a status code
                // set on the X5 response is dropped, while the X5 core would use it.
                return response == null ? null
                        : new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(self, toX5(request));
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                    android.webkit.WebResourceError error) {
                client.onReceivedError(self, toX5(request), new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }

                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                    android.webkit.WebResourceResponse errorResponse) {
                WebResourceResponse response = new WebResourceResponse(errorResponse.getMimeType(),
                        errorResponse.getEncoding(), errorResponse.getData());
                response.statusCode = errorResponse.getStatusCode();
                client.onReceivedHttpError(self, toX5(request), response);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                    android.net.http.SslError error) {
                client.onReceivedSslError(self, new SslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                    @Override
                    public int getPrimaryError() {
                        return error.getPrimaryError();
                    }

                    @Override
                    public String getUrl() {
                        return error.getUrl();
                    }
                });
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(self, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(self, url);
            }
        });
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (client == null) {
            systemView.setWebChromeClient(null);
            return;
        }
        WebView self = this;
        systemView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(self, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(self, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                client.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return client.getDefaultVideoPoster();
            }
        });
    }

    private static WebResourceRequest toX5(android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }
}
