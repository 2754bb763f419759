/*
 * Forwards a string result from a com.tencent.smtt ValueCallback to the platform ValueCallback
 * stored as the MultiCallback's target, and does nothing when either of them is null.
 */
package app.webview;

import app.live.ui.MultiCallback;

import com.tencent.smtt.sdk.ValueCallback;

public final class ValueCallbackAdapter implements ValueCallback {
    public final MultiCallback callback;

    public ValueCallbackAdapter(MultiCallback callback) {
        this.callback = callback;
    }

    @Override // com.tencent.smtt.sdk.ValueCallback
    public final void onReceiveValue(Object obj) {
        android.webkit.ValueCallback valueCallback;
        // A value that is not a String throws ClassCastException here.
        String str = (String) obj;
        MultiCallback callback = this.callback;
        if (callback == null || (valueCallback = (android.webkit.ValueCallback) callback.target) == null) {
            return;
        }
        valueCallback.onReceiveValue(str);
    }
}
