/*
 * One class behind several roles, told apart by kind and by the constructor used:
 * - the shared script socket registry (getInstance): sockets maps a socket name to its call and
 *   log helper, timers holds the script timers;
 * - a styled-attributes reader (obtain): attributes is the obtained TypedArray, recycled by the
 *   caller;
 * - kind 1, the silence slider listener: each progress value (already on the slider's grid of 10)
 *   is stored in the shared one-slot array, shown in the title as the dialog's formatSilence does
 *   and handed to the label callback;
 * - kind 0, the base of data sources, requests and cache writers, which carries no state here;
 * - newWebSocket and bindWebSocket open the scripts' sockets and give them their JS functions.
 */
package app.media4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.tvbox.osc.ui.tv.CustomView.SmoothSeekBar;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntConsumer;

import app.http.HttpClient;
import app.live.ui.CallbackDispatcher;
import app.live.ui.MultiCallback;
import app.runtime.ImageTintHelper;
import app.runtime.JsCallbackAdapter;
import app.ui.overlay.ActionModeAnimListener;
import app.ui.overlay.SeekBarCallback;

import com.quickjs.JSContext;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONArray;

public class SeekChangeAdapter implements SeekBarCallback {
    private static SeekChangeAdapter instance;

    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object sockets;
    public Object timers;
    public Object context;
    public Object attributes;

    public SeekChangeAdapter(int kind) {
        this.kind = kind;
    }

    public SeekChangeAdapter(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static synchronized SeekChangeAdapter getInstance() {
        if (instance == null) {
            instance = new SeekChangeAdapter(2);
            instance.sockets = new ConcurrentHashMap();
        }
        return instance;
    }

    public static SeekChangeAdapter obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        SeekChangeAdapter reader = new SeekChangeAdapter(3);
        reader.context = context;
        reader.attributes = context.obtainStyledAttributes(set, attrs, defStyleAttr, 0);
        return reader;
    }

    /** A colour given as a resource is loaded through the context, so selector files resolve too. */
    public ColorStateList getColorStateList(int index) {
        TypedArray typedArray = (TypedArray) this.attributes;
        int resourceId;
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            ColorStateList list = ((Context) this.context).getColorStateList(resourceId);
            if (list != null) {
                return list;
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Opens a script socket on the shared HTTP client; its events go to helper: open, closing,
     * closed and failure into the log and state, each message (binary ones as hex) into the
     * message array.
     */
    public WebSocket newWebSocket(String url, Headers headers, ImageTintHelper helper) {
        Request request = new Request.Builder().url(url).headers(headers).build();
        return HttpClient.client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                helper.logOpen(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                ((JSONArray) helper.thread).put(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                ((JSONArray) helper.thread).put(bytes.hex());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                helper.logClosing(code, reason, webSocket);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                helper.logClosed(code, reason, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                helper.logFailure(webSocket, t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    /** Gives a script object the socket's functions: send, close, and reads of its messages, state and log. */
    public void bindWebSocket(JSObject socket, WebSocket webSocket, ImageTintHelper helper) {
        JSContext context = socket.getContext();
        socket.set("send", new JSFunction(context, new MultiCallback(webSocket, 0)));
        socket.set("close", new JSFunction(context, new CallbackDispatcher(this, webSocket, 5)));
        socket.set("getMessages", new JSFunction(context, new JsCallbackAdapter(helper, 0)));
        socket.set("getState", new JSFunction(context, new JsCallbackAdapter(helper, 1)));
        socket.set("getLog", new JSFunction(context, new JsCallbackAdapter(helper, 2)));
    }

    public void recycle() {
        ((TypedArray) this.attributes).recycle();
    }

    @Override
    public void bindActionMode(ActionModeAnimListener event) {
        if (this.kind != 1) {
            return;
        }
        int value = event.finalVisibility;
        ((int[]) this.first)[0] = value;
        if (this.second != null) {
            ((TextView) this.second).setText("\u5207\u53e5\u9759\u97f3  " + value + " ms");
        }
        ((IntConsumer) this.third).accept(value);
    }

    @Override
    public void bindSeekBar(SmoothSeekBar seekBar) {
    }

    @Override
    public void onDismiss() {
    }
}
