/*
 * Stand-in for media3's DashMediaSource (renamed dash.DashMediaSource in this tree), holding the
 * manifest state its manifest-loader callbacks update. It is no player engine: it loads nothing
 * itself, asks no time server (a UTC timing request or a failed one falls back to the device
 * clock), and processManifest only schedules the next refresh of a live manifest.
 */
package dash;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import app.decode2.ParsingLoadable;
import app.resource.load.WindowMenuTarget;

import java.io.IOException;

import manifest.DashManifest;
import manifest.UtcTimingElement;
import upstream.LoadErrorPolicy;

public final class DashMediaSource {
    public final WindowMenuTarget eventDispatcher;
    public final LoadErrorPolicy loadErrorPolicy = new LoadErrorPolicy();
    public final Handler handler;
    public final Runnable refreshRunnable;
    public final Object manifestLock = new Object();
    public Uri manifestUri;
    public DashManifest manifest;
    public IOException manifestError;
    public boolean isDynamic = true;
    public int staleManifestCount;
    public int periodsOffset;
    public long maxManifestAgeMs = -9223372036854775807L;
    public long manifestLoadDelayMs;
    public long manifestLoadEndMs;
    public long utcOffsetMs = -9223372036854775807L;

    public DashMediaSource(Uri manifestUri, WindowMenuTarget eventDispatcher, Handler handler, Runnable refreshRunnable) {
        this.manifestUri = manifestUri;
        this.eventDispatcher = eventDispatcher;
        this.handler = handler;
        this.refreshRunnable = refreshRunnable;
    }

    public void resolveUtcTimingWith(UtcTimingElement utcTiming, Object parser) {
        resolveUtcFallback();
    }

    public void resolveUtcFallback() {
        utcOffsetMs = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        processManifest(true);
    }

    public void reportError(IOException error) {
        Log.e("DashMediaSource", "Failed to resolve time offset.", error);
        resolveUtcFallback();
    }

    public void processManifest(boolean scheduleRefresh) {
        if (scheduleRefresh && isDynamic) {
            handler.postDelayed(refreshRunnable, 5000);
        }
    }

    public void onManifestLoadCanceled(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        Log.d("DashMediaSource", "Manifest load canceled: " + loadable.dataSpec.uri);
    }
}
