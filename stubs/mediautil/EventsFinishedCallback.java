/*
 * Stand-in for media3's ListenerSet.IterationFinishedEvent (renamed mediautil.EventsFinishedCallback
 * in this tree): called for each listener once a round of events is sent, with the flags raised
 * in that round.
 */
package mediautil;

import media.Flags;

public interface EventsFinishedCallback {
    void dispatchEvents(Object listener, Flags flags);
}
