/*
 * Stand-in for the decoder-released event of media3's analytics collector (renamed
 * app.analytics.EventTask in this tree): kind 1 tells each listener that an audio decoder was
 * released, any other kind a video decoder; detail is the decoder's name.
 */
package app.analytics;

import analytics.AnalyticsCallback;
import mediautil.ListenerEvent;

public final class EventTask implements ListenerEvent {
    public final EventInfo info;
    public final String detail;
    public final int kind;

    public EventTask(EventInfo info, String detail, int kind) {
        this.info = info;
        this.detail = detail;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        if (kind == 1) {
            ((AnalyticsCallback) listener).onAudioDecoderReleased(info, detail);
        } else {
            ((AnalyticsCallback) listener).onVideoDecoderReleased(info, detail);
        }
    }
}
