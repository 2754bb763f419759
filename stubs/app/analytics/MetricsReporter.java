/*
 * Stand-in for media3's MediaMetricsListener (renamed app.analytics.MetricsReporter in this tree):
 * holds the platform metrics session that playback events are reported to.
 */
package app.analytics;

import android.media.metrics.PlaybackSession;

public final class MetricsReporter {
    public final PlaybackSession session;

    public MetricsReporter(PlaybackSession session) {
        this.session = session;
    }
}
