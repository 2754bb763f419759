/*
 * Stand-in for a small holder class the tree reaches under this name, told apart by kind: kind 18
 * gathers form fields (encoded names in b, encoded values in c) for an okhttp3.FormBody; kind 5
 * pairs two alert listeners (b, c) and passes each alert to both; other users keep a logger and
 * its class name, or a player component, in b and c. A and B hand out the shared OkHttp client, B
 * with its timeouts set; T is B's client without following redirects. As the RTSP client's message
 * listener (the RtspSession in c), U, V, W, X and Z take the DESCRIBE, OPTIONS, PAUSE, PLAY and
 * SETUP responses; no RTP media is received, so each step is only logged.
 */
package androidx.fragment.app;

import android.util.Log;

import app.alert.AlertWrapper;
import app.engine.AlertListener;
import app.log.HttpClientHolder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public final class x_2 implements AlertListener {
    public final int kind;
    public Object b;
    public Object c;

    public x_2(int kind) {
        this.kind = kind;
        if (kind == 18) {
            b = new ArrayList<String>();
            c = new ArrayList<String>();
        }
    }

    public x_2(Object b, Object c, int kind) {
        this.kind = kind;
        this.b = b;
        this.c = c;
    }

    public x_2(Object b, Object c) {
        this(b, c, 0);
    }

    // Adds a form field, encoded the way a form body sends it.
    public final void y(String name, String value) {
        FormBody one = new FormBody.Builder().add(name, value).build();
        ((ArrayList<String>) b).add(one.encodedName(0));
        ((ArrayList<String>) c).add(one.encodedValue(0));
    }

    // The app's shared client (HttpClientHolder), which resolves through its host overrides.
    public static synchronized OkHttpClient A() {
        if (HttpClientHolder.httpClient == null) {
            HttpClientHolder.init();
        }
        return HttpClientHolder.httpClient;
    }

    // The shared client with connect, read and write timeouts of the given milliseconds.
    public static OkHttpClient B(int timeoutMillis) {
        return A().newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    // The same client, handing back redirects instead of following them.
    public static OkHttpClient T(int timeoutMillis) {
        return B(timeoutMillis).newBuilder().followRedirects(false).followSslRedirects(false).build();
    }

    // DESCRIBE response: b of the argument holds its headers, c the parsed session description.
    public void U(x_2 describeResponse) {
        logRtspStep("DESCRIBE", describeResponse.c);
    }

    // OPTIONS response: the methods the server offers.
    public void V(Object publicMethods) {
        logRtspStep("OPTIONS", publicMethods);
    }

    public void W() {
        logRtspStep("PAUSE", null);
    }

    // PLAY response: b of the argument holds the range, c the RTP-Info entries.
    public void X(x_2 playResponse) {
        logRtspStep("PLAY", playResponse.b);
    }

    // SETUP response: the parsed Session header.
    public void Z(Object sessionHeader) {
        logRtspStep("SETUP", sessionHeader);
    }

    private void logRtspStep(String method, Object detail) {
        Log.d("Ku9Rtsp", method + " ok " + ((app.rtsp.RtspSession) c).uri + (detail == null ? "" : " " + detail));
    }

    @Override
    public void alert(AlertWrapper alert) {
        ((AlertListener) b).alert(alert);
        ((AlertListener) c).alert(alert);
    }
}
