/*
 * Stand-in for the renderer-ready event of media3's analytics collector (renamed
 * analytics.RendererStateEvent in this tree): tells each listener that a renderer became ready or
 * stopped being ready.
 */
package analytics;

import app.analytics.EventInfo;
import mediautil.ListenerEvent;

public final class RendererStateEvent implements ListenerEvent {
    public final EventInfo eventTime;
    public final int rendererIndex;
    public final int trackType;
    public final boolean isReady;

    public RendererStateEvent(EventInfo eventTime, int rendererIndex, int trackType, boolean isReady) {
        this.eventTime = eventTime;
        this.rendererIndex = rendererIndex;
        this.trackType = trackType;
        this.isReady = isReady;
    }

    @Override
    public void invoke(Object listener) {
        ((AnalyticsCallback) listener).onRendererReadyChanged(eventTime, rendererIndex, trackType, isReady);
    }
}
