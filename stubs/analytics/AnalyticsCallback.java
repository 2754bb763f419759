/*
 * Stand-in for media3's AnalyticsListener (renamed analytics.AnalyticsCallback in this tree): the
 * callbacks an analytics listener gets from the player's EventCollector, each with the time of the
 * event; every one does nothing unless a listener overrides it.
 */
package analytics;

import androidx.media3.common.b_2;
import androidx.media3.exoplayer.g;

import app.analytics.EventInfo;

public interface AnalyticsCallback {
    default void onAudioInputFormatChanged(EventInfo eventTime, b_2 format, g decoderReuse) {
    }

    default void onVideoInputFormatChanged(EventInfo eventTime, b_2 format, g decoderReuse) {
    }

    default void onAudioDecoderReleased(EventInfo eventTime, String decoderName) {
    }

    default void onVideoDecoderReleased(EventInfo eventTime, String decoderName) {
    }

    default void onAudioCodecError(EventInfo eventTime, Exception error) {
    }

    default void onVideoCodecError(EventInfo eventTime, Exception error) {
    }

    default void onAudioPositionAdvancing(EventInfo eventTime, long playoutStartSystemTimeMs) {
    }

    default void onRendererReadyChanged(EventInfo eventTime, int rendererIndex, int trackType, boolean isReady) {
    }
}
