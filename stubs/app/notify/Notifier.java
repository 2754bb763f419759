/*
 * Stand-in for an event bus's delivery step as the tree reaches it under this name: hands one
 * event of a dispatch to each of a subscription's subscribers.
 */
package app.notify;

import app.event.EventDispatcher;
import app.weakcache.WeakValueSet;

public interface Notifier {
    void deliver(EventDispatcher dispatch, Object event, WeakValueSet subscribers);
}
