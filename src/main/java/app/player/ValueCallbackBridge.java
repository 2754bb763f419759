/*
 * Hands the string result of a system WebView's evaluateJavascript to the platform ValueCallback
 * held as the MultiCallback's target (kind 2), the system-engine twin of ValueCallbackAdapter.
 * Nothing happens when either is null.
 */
package app.player;

import android.webkit.ValueCallback;

import app.live.ui.MultiCallback;

public final class ValueCallbackBridge implements ValueCallback {
    public final MultiCallback callback;
    public final int kind;

    public ValueCallbackBridge(MultiCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onReceiveValue(Object value) {
        if (callback == null || callback.target == null) {
            return;
        }
        ((ValueCallback) callback.target).onReceiveValue((String) value);
    }
}
