/*
 * Stand-in for the input-format event of media3's analytics collector (renamed
 * app.analytics.FormatEvent in this tree): kind 1 reports a new audio input format to each
 * listener, any other kind a new video input format.
 */
package app.analytics;

import analytics.AnalyticsCallback;
import androidx.media3.common.b_2;
import androidx.media3.exoplayer.g;
import mediautil.ListenerEvent;

public final class FormatEvent implements ListenerEvent {
    public final EventInfo eventTime;
    public final b_2 format;
    public final g decoderReuse;
    public final int kind;

    public FormatEvent(EventInfo eventTime, b_2 format, g decoderReuse, int kind) {
        this.eventTime = eventTime;
        this.format = format;
        this.decoderReuse = decoderReuse;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        if (kind == 1) {
            ((AnalyticsCallback) listener).onAudioInputFormatChanged(eventTime, format, decoderReuse);
        } else {
            ((AnalyticsCallback) listener).onVideoInputFormatChanged(eventTime, format, decoderReuse);
        }
    }
}
