/*
 * Stand-in for TVBus's TVCore (the native P2P engine is not rebuilt here). It reports what it can
 * tell from its input: started once TVService is up; an http(s) address is prepared as it is,
 * while a tvbus:// channel cannot be joined without the engine and stops with errno -1 after the
 * 3 s the engine would try for.
 */
package com.tvbus.engine;

import android.net.Uri;

import org.json.JSONObject;

public class TVCore {
    private static final TVCore INSTANCE = new TVCore();

    public TVListener listener;
    public int playPort;
    public int servPort;
    public volatile int session;

    public static TVCore getInstance() {
        return INSTANCE;
    }

    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    public void setPlayPort(int port) {
        this.playPort = port;
    }

    public void setServPort(int port) {
        this.servPort = port;
    }

    void init() {
        if (listener != null) {
            listener.onInited("{\"tvcore\":0}");
        }
    }

    void quit() {
        session++;
        if (listener != null) {
            listener.onQuit("");
        }
    }

    public void start(String url) {
        start(url, null);
    }

    public void start(String url, String referer) {
        final int id = ++session;
        new Thread(() -> {
            TVListener l = listener;
            if (l == null) {
                return;
            }
            l.onStart(JSONObject.quote(url));
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                l.onPrepared("{\"http\":" + JSONObject.quote(url) + "}");
                return;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
            if (id == session) {
                l.onStop("{\"errno\":-1}");
            }
        }, "TVCore").start();
    }

    public void stop() {
        session++;
    }
}
