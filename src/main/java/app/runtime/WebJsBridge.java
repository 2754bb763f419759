/*
 * The "ku9" object that SimpleWebView binds into its pages. The reveal script calls hideLoading
 * once the page's video really plays; the call arrives on the browser's thread and is moved to
 * the view's handler, where the loading cover is taken away.
 */
package app.runtime;

import android.webkit.JavascriptInterface;

public final class WebJsBridge {
    public final SimpleWebView view;

    public WebJsBridge(SimpleWebView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void hideLoading() {
        view.mainHandler.post(view::hideLoadingWhenReady);
    }
}
