/*
 * Stand-in for media3's per-thread value holder (renamed media.ThreadConfinedValue in this tree):
 * one copy of a value for the application thread and one for the playback thread, each read on
 * its own handler's looper. An update is made on the application thread at once (update) and
 * queued for the playback thread (enqueue); pendingCount counts the queued ones still to come back.
 */
package media;

public final class ThreadConfinedValue {
    public final HandlerWrapper primaryHandler;
    public final HandlerWrapper secondaryHandler;
    public Object primaryValue;
    public Object secondaryValue;
    public int pendingCount;

    public ThreadConfinedValue(HandlerWrapper primaryHandler, HandlerWrapper secondaryHandler, Object initialValue) {
        this.primaryHandler = primaryHandler;
        this.secondaryHandler = secondaryHandler;
        this.primaryValue = initialValue;
        this.secondaryValue = initialValue;
    }

    public void enqueue(Runnable task) {
        secondaryHandler.handler.post(task);
    }

    public void update(Object value) {
        primaryValue = value;
    }
}
