/*
 * Stand-in for media3's AnalyticsListener.EventTime (renamed app.analytics.EventInfo in this
 * tree): when an analytics event happened.
 */
package app.analytics;

public final class EventInfo {
    public final long realtimeMs;

    public EventInfo(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
