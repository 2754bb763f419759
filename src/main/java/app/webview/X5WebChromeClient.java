/*
 * Chrome client for the com.tencent.smtt WebView, covering the same ground as
 * SystemWebChromeClient with type 0. It calls removeCover on the SimpleWebView when a custom view
 * is hidden and supplies a transparent 1x1 video poster. It puts the page title into the title
 * view when one exists, and forwards progress and custom views to the engine's CallbackAdapter.
 */
package app.webview;

import app.zalrevex.DelayedAction;

import app.runtime.SimpleWebView;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public final class X5WebChromeClient extends WebChromeClient {
    public final TencentWebView engine;

    public X5WebChromeClient(TencentWebView engine) {
        this.engine = engine;
    }

    @Override // com.tencent.smtt.sdk.WebChromeClient
    public final void onHideCustomView() {
        ((SimpleWebView) this.engine.client.target).removeCover();
    }

    @Override // com.tencent.smtt.sdk.WebChromeClient
    public final Bitmap getDefaultVideoPoster() {
        try {
            // eraseColor(0) makes the single pixel fully transparent; if creating the bitmap
            // throws, null is returned.
            Bitmap createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            createBitmap.eraseColor(0);
            return createBitmap;
        } catch (Throwable unused) {
            return null;
        }
    }

    @Override // com.tencent.smtt.sdk.WebChromeClient
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        TextView textView = ((SimpleWebView) this.engine.client.target).subtitleView;
        // When the SimpleWebView has no title view, the title is dropped.
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Override // com.tencent.smtt.sdk.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.engine.client.onProgressChanged(newProgress);
    }

    @Override // com.tencent.smtt.sdk.WebChromeClient
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // The SDK callback is wrapped in a DelayedAction before it is handed to the adapter.
        this.engine.client.onShowCustomView(view, new DelayedAction(callback, 19));
    }
}
