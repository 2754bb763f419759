/*
 * Stand-in for media3's ListenerSet.Event (renamed mediautil.ListenerEvent in this tree): one event,
 * handed to each listener of a set in turn.
 */
package mediautil;

public interface ListenerEvent {
    void invoke(Object listener);
}
