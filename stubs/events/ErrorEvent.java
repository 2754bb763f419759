/*
 * Stand-in for the codec-error event of media3's analytics collector (renamed events.ErrorEvent in
 * this tree): kind 0 reports a video codec error to each listener, any other kind an audio one.
 */
package events;

import analytics.AnalyticsCallback;
import app.analytics.EventInfo;
import mediautil.ListenerEvent;

public final class ErrorEvent implements ListenerEvent {
    public final EventInfo eventTime;
    public final Exception error;
    public final int kind;

    public ErrorEvent(EventInfo eventTime, Exception error, int kind) {
        this.eventTime = eventTime;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        if (kind == 0) {
            ((AnalyticsCallback) listener).onVideoCodecError(eventTime, error);
        } else {
            ((AnalyticsCallback) listener).onAudioCodecError(eventTime, error);
        }
    }
}
