/*
 * Runs one TVBus session for a LivePlayActivity over the shared TVCore singleton. initCore must
 * run before playCurrent: it installs the listener and starts TVService once per process, guarded
 * by serviceStarted, and clears engineReady so that waitForEngine blocks until the flag is set
 * again. playCurrent starts urls[index], with the referer when one is present. tryNext moves to
 * the next url and shows a toast once the list is used up, and resetPlayback bumps generation and
 * stops the core.
 */
package app.player;

import app.runtime.ToastUtils;
import app.runtime.TypedWrapper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.tvbus.engine.TVCore;
import com.tvbus.engine.TVService;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller for a single TVBus playback session.
 * Manages the TVBus core and starts the candidate URLs one after another.
 */
public final class TvBusPlayer {

    /**
     * These static flags are shared by every instance, so a second player reuses a service that is
     * already running.
     */
    public static final AtomicBoolean serviceStarted = new AtomicBoolean(false);
    public static final AtomicBoolean engineReady = new AtomicBoolean(false);
    public static final Object readyLock = new Object();

    public TVCore core;
    public volatile int generation;
    public volatile ArrayList urls = new ArrayList();
    public volatile boolean started;
    public volatile boolean finished;
    public volatile int index;
    public volatile String referer;
    public volatile long deadline;

    public final TypedWrapper listener = new TypedWrapper(this, 20);
    public final LivePlayActivity activity;

    public TvBusPlayer(LivePlayActivity activity) {
        this.activity = activity;
    }

    public static void tryNext(TvBusPlayer player) {
        // Does nothing once finished is set.
        if (player.finished) return;
        player.index++;
        // Example: with two urls, a first tryNext moves index from 0 to 1 and plays; a second sets
        // it to 2 and only shows the toast, leaving index past the end.
        if (player.index >= player.urls.size()) {
            ToastUtils.show(1, "TVBus \u8d77\u64ad\u5931\u8d25");
            return;
        }
        player.playCurrent();
    }

    public static boolean waitForEngine() {
        if (engineReady.get()) return true;
        // Waits about 8 seconds at most, waking every 200 ms to check again, so a missed notify
        // delays the check by one interval at most. On interruption it restores the interrupt flag
        // and returns false.
        long end = System.currentTimeMillis() + 8000;
        synchronized (readyLock) {
            while (!engineReady.get() && System.currentTimeMillis() < end) {
                try {
                    readyLock.wait(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return engineReady.get();
    }

    // ---- lifecycle ----

    public final void initCore() {
        // Once the service has started and a core is held, only the listener is rebound.
        if (core != null && serviceStarted.get()) {
            core.setTVListener(listener);
            return;
        }
        Context appContext = activity.getApplicationContext();
        core = TVCore.getInstance();
        if (core == null) throw new IllegalStateException("TVCore.getInstance() null");
        core.setPlayPort(8902);
        core.setServPort(0);
        core.setTVListener(listener);
        // compareAndSet means only one caller starts the service. engineReady is cleared before
        // startService so that waiters do not see an old true value.
        if (serviceStarted.compareAndSet(false, true)) {
            engineReady.set(false);
            appContext.startService(new Intent(appContext, TVService.class));
        }
    }

    public final void playCurrent() {
        if (index >= urls.size()) {
            ToastUtils.show(1, "TVBus \u8d77\u64ad\u5931\u8d25");
            return;
        }
        String url = (String) urls.get(index);
        finished = false;
        started = false;
        // Each start resets both flags and sets a new deadline 2000 ms ahead. It stops any
        // previous stream first and ignores failures from that stop.
        deadline = System.currentTimeMillis() + 2000;
        try {
            core.stop();
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(referer)) {
            core.start(url);
        } else {
            core.start(url, referer);
        }
    }

    public final void resetPlayback() {
        // core is copied to a local and checked, because resetPlayback may run before initCore has
        // set it.
        generation++;
        started = false;
        finished = false;
        deadline = System.currentTimeMillis() + 2000;
        try {
            TVCore c = core;
            if (c != null) c.stop();
        } catch (Throwable ignored) {
        }
    }
}
