/*
 * Told how a load went: onLoadRetry when an attempt starts (errorCount 0 for the first),
 * onLoadCompleted and onLoadCanceled at its end, and onLoadError on a failure, returning whether
 * and when to try again.
 */
package app.decode2;

import java.io.IOException;

import loading.LoadErrorAction;

public interface LoaderCallback {

    void onLoadRetry(Loadable loadable, long loadingStartedMs, long loadedMs, int errorCount);

    void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

    void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    LoadErrorAction onLoadError(Loadable loadable, long loadingStartedMs, long loadedMs, IOException error, int errorCount);
}
