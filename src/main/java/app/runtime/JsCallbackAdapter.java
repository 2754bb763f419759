/*
 * QuickJS callback whose result comes from one field of an ImageTintHelper, picked by the mode
 * fixed at construction. Mode 0 wraps the thread field as a JSArray in the calling object's
 * context, mode 1 returns state, and any other mode returns log. The casts throw
 * ClassCastException if those fields hold other types.
 */
package app.runtime;

import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import org.json.JSONArray;

/**
 * Exposes values held by a source object to QuickJS as JavaCallback results.
 */
public final class JsCallbackAdapter implements JavaCallback {

    public final int mode;
    public final ImageTintHelper source;

    public JsCallbackAdapter(ImageTintHelper source, int mode) {
        this.mode = mode;
        this.source = source;
    }

    public @Override Object invoke(JSObject jsObject, JSArray args) {
        switch (mode) {
            case 0: return new JSArray(jsObject.getContext(), (JSONArray) source.thread);
            case 1: return source.state;
            default: return (String) source.log;
        }
    }

}
