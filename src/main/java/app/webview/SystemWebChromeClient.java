/*
 * One WebChromeClient that serves two roles, chosen by type. With type 0, target is a
 * SystemWebViewEngine, and progress, title, fullscreen and poster requests go to its
 * CallbackAdapter and SimpleWebView. With type 1, target is a FileChooser, and only file choosing
 * is handled. Any callback the current type does not handle falls back to the platform default.
 */
package app.webview;

import app.callback.FileChooser;

import app.zalrevex.DelayedAction;

import app.runtime.SimpleWebView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

public final class SystemWebChromeClient extends WebChromeClient {
    public final int type;
    public final Object target;

    /**
     * obj must be a SystemWebViewEngine when i is 0 and a FileChooser when i is 1; otherwise the
     * casts below throw ClassCastException.
     */
    public SystemWebChromeClient(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        switch (this.type) {
            case 0: {
                Bitmap bitmap;
                try {
                    // eraseColor(0) makes the single pixel fully transparent, so this 1x1 bitmap
                    // replaces the default video poster. If creating it throws, null is returned.
                    bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(0);
                } catch (Throwable unused) {
                    bitmap = null;
                }
                return bitmap;
            }
            default:
                return super.getDefaultVideoPoster();
        }
    }

    @Override
    public final void onHideCustomView() {
        switch (this.type) {
            case 0:
                ((SimpleWebView) ((SystemWebViewEngine) this.target).client.target).removeCover();
                return;
            default:
                super.onHideCustomView();
                return;
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (this.type) {
            case 0:
                super.onProgressChanged(view, newProgress);
                ((SystemWebViewEngine) this.target).client.onProgressChanged(newProgress);
                return;
            default:
                super.onProgressChanged(view, newProgress);
                return;
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        switch (this.type) {
            case 0:
                super.onReceivedTitle(view, title);
                TextView textView = ((SimpleWebView) ((SystemWebViewEngine) this.target).client.target).subtitleView;
                // When the SimpleWebView has no title view, the title is dropped.
                if (textView != null) {
                    textView.setText(title);
                    return;
                }
                return;
            default:
                super.onReceivedTitle(view, title);
                return;
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        switch (this.type) {
            case 0:
                ((SystemWebViewEngine) this.target).client.onShowCustomView(view, new DelayedAction(callback, 18));
                return;
            default:
                super.onShowCustomView(view, callback);
                return;
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        switch (this.type) {
            case 1: {
                FileChooser fileChooser = (FileChooser) this.target;
                // Any earlier pending callback is reset first, and then the new one is stored so
                // that the chooser result can be delivered to it.
                fileChooser.resetCallback();
                fileChooser.filePathCallback = valueCallback;
                Intent intent = null;
                if (fileChooserParams != null) {
                    try {
                        // A failing createIntent is ignored, and a null params object also leaves
                        // intent null. launchChooser still runs, and its boolean becomes the
                        // return value, which tells the WebView whether the callback will be
                        // answered.
                        intent = fileChooserParams.createIntent();
                    } catch (Throwable unused) {
                    }
                }
                return fileChooser.launchChooser(intent);
            }
            default:
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    }
}
