/*
 * Stand-in for one media3 analytics event (renamed app.analytics.EventTask in this tree): the event
 * time and its text detail, handed to each listener of an EventCollector.
 */
package app.analytics;

public final class EventTask {
    public final EventInfo info;
    public final String detail;
    public final int kind;

    public EventTask(EventInfo info, String detail, int kind) {
        this.info = info;
        this.detail = detail;
        this.kind = kind;
    }

    public void deliver(EventCollector.Listener listener, int eventType) {
        listener.onEvent(info, eventType, detail);
    }
}
