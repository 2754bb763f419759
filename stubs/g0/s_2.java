/*
 * Stand-in for the audio-position-advancing event of media3's analytics collector as the tree
 * reaches it under this name: tells each listener when audio playout started.
 */
package g0;

import analytics.AnalyticsCallback;
import app.analytics.EventInfo;
import mediautil.ListenerEvent;

public final class s_2 implements ListenerEvent {
    public final EventInfo eventTime;
    public final long playoutStartSystemTimeMs;

    public s_2(EventInfo eventTime, long playoutStartSystemTimeMs) {
        this.eventTime = eventTime;
        this.playoutStartSystemTimeMs = playoutStartSystemTimeMs;
    }

    @Override
    public void invoke(Object listener) {
        ((AnalyticsCallback) listener).onAudioPositionAdvancing(eventTime, playoutStartSystemTimeMs);
    }
}
