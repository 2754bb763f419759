/*
 * Runnable that carries out WebView playback actions for a PlaybackSession by type. Type 0 resumes
 * the WebView and its timers, then runs play(), with WebCallback 1 setting playing. Type 1 runs
 * pause(), with WebCallback 0 clearing playing, and pauses the engine. Type 2 hides the loading
 * overlay when ready, and type 3 hides it only outside live mode. Any other type soft-resets the
 * page: it clears state flags, cancels tasks, stops loading and posts a DelayedRevealTask tagged
 * with a new navigationId.
 */
package app.player;

import app.log.LiveOpLogger;
import app.log.WebViewDiag;
import app.media3.WebEngine;
import app.runtime.DelayedRevealTask;
import app.runtime.SimpleWebView;

import android.util.Log;

public final class WebViewTask implements Runnable {
    public final int type;
    public final PlaybackSession owner;

    public WebViewTask(PlaybackSession owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                PlaybackSession backupPS = owner;
                backupPS.getClass();
                try {
                    SimpleWebView rc = backupPS.webView;
                    // Failures in either resume step are swallowed, so play() is still run.
                    if (rc.engine != null) {
                        try {
                            rc.engine.onResume();
                            rc.engine.resumeTimers();
                        } catch (Throwable ignored) {
                        }
                    }
                    if (rc.engine != null) {
                        try {
                            rc.engine.resumeTimers();
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
                // playing becomes true only when the callback fires, after the script returns.
                backupPS.webView.evaluateJs("javascript: play()", new WebCallback(backupPS, 1));
                return;
            }
            case 1: {
                PlaybackSession backupPS2 = owner;
                // pause() is requested before the engine's onPause is called.
                backupPS2.webView.evaluateJs("javascript: pause()", new WebCallback(backupPS2, 0));
                try {
                    WebEngine current = backupPS2.webView.engine;
                    if (current != null) {
                        try {
                            current.onPause();
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 2: {
                SimpleWebView rc2 = owner.webView;
                if (rc2 != null) {
                    rc2.hideLoadingWhenReady();
                }
                return;
            }
            case 3: {
                SimpleWebView rc3 = owner.webView;
                if (rc3 != null) {
                    // In live mode the request from JavaScript to hide loading is only logged and
                    // the overlay stays.
                    if (SimpleWebView.isLiveMode()) {
                        Log.e("SimpleWebView", "hideLoadingFromJs ignored (keep style 2/3 overlay)");
                    } else {
                        // coverReady is set before hideLoading runs.
                        rc3.coverReady = true;
                        rc3.hideLoading();
                    }
                }
                return;
            }
            default: {
                PlaybackSession backupPS3 = owner;
                // playing is cleared even when the view is already released and the reset stops at
                // the next check.
                backupPS3.playing = false;
                SimpleWebView rc4 = backupPS3.webView;
                if (rc4.released) return;
                LiveOpLogger.logInfo("web", "网页软重置".concat(""));
                // The pending load timeout is removed so it cannot fire against the reset page.
                if (rc4.loadTimeoutTask != null) {
                    rc4.mainHandler.removeCallbacks(rc4.loadTimeoutTask);
                    rc4.loadTimeoutTask = null;
                }
                int diagMode = WebViewDiag.DEFAULT_ENGINE;
                WebViewDiag.logEngine(rc4.getContentView(), "softReset-before");
                rc4.cancelPendingTasks();
                rc4.removeCover();
                rc4.loadingHidden = false;
                rc4.coverReady = false;
                rc4.revealInjected = false;
                rc4.jsInjected = false;
                rc4.waitingForSize = false;
                // gen is the incremented id (for example 4 becomes 5) and is handed to the
                // DelayedRevealTask posted below.
                int gen = ++rc4.navigationId;
                if (SimpleWebView.isLiveMode()) {
                    rc4.showLoading();
                }
                if (rc4.engine != null) {
                    try {
                        rc4.engine.stopLoading();
                        rc4.engine.onPause();
                    } catch (Exception e) {
                        Log.e("SimpleWebView", "softResetPage: " + e.getMessage());
                    }
                    // The reveal task is posted only when a WebView engine exists.
                    rc4.post(new DelayedRevealTask(rc4, gen, 3));
                }
                return;
            }
        }
    }
}
