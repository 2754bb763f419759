/*
 * Stand-in for media3's MediaMetricsListener (renamed app.analytics.MetricsReporter in this tree):
 * holds the platform metrics session of one player and, as a listener of its EventCollector,
 * reports codec errors to it.
 */
package app.analytics;

import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackSession;
import android.os.SystemClock;

import analytics.AnalyticsCallback;

public final class MetricsReporter implements AnalyticsCallback {
    public final PlaybackSession session;
    public final long startRealtimeMs = SystemClock.elapsedRealtime();

    public MetricsReporter(PlaybackSession session) {
        this.session = session;
    }

    @Override
    public void onAudioCodecError(EventInfo eventTime, Exception error) {
        reportError(eventTime, error);
    }

    @Override
    public void onVideoCodecError(EventInfo eventTime, Exception error) {
        reportError(eventTime, error);
    }

    private void reportError(EventInfo eventTime, Exception error) {
        session.reportPlaybackErrorEvent(new PlaybackErrorEvent.Builder()
                .setException(error)
                .setErrorCode(PlaybackErrorEvent.ERROR_OTHER)
                .setTimeSinceCreatedMillis(eventTime.realtimeMs - startRealtimeMs)
                .build());
    }
}
