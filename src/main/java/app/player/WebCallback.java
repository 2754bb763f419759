/*
 * ValueCallback whose target depends on type. Types 0 and 1 treat the target as a PlaybackSession
 * and set playing to false or true once the JavaScript result arrives, ignoring the value. Any
 * other type treats it as a MultiCallback and forwards the string result to the ValueCallback in
 * its target field, skipping a null at either level.
 */
package app.player;

import app.live.ui.MultiCallback;

import android.webkit.ValueCallback;

public final class WebCallback implements ValueCallback {
    public final int type;
    public final Object target;

    public WebCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onReceiveValue(Object result) {
        int mode = this.type;
        // The cast happens before the switch, so a result that is not a String throws for every
        // type.
        String value = (String) result;
        switch (mode) {
            case 0: {
                PlaybackSession session = (PlaybackSession) this.target;
                session.playing = false;
                return;
            }
            case 1: {
                PlaybackSession session2 = (PlaybackSession) this.target;
                session2.playing = true;
                return;
            }
            default: {
                MultiCallback wrapper = (MultiCallback) this.target;
                if (wrapper != null) {
                    ValueCallback inner = (ValueCallback) wrapper.target;
                    if (inner != null) {
                        inner.onReceiveValue(value);
                    }
                }
                return;
            }
        }
    }
}
