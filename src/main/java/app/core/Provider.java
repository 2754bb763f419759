/*
 * A listener-set event: invoke runs it for one listener; onEvent runs once an iteration over the
 * listeners has finished, with the flags of the events sent in it.
 */
package app.core;

import app.player.Sink;

public interface Provider {
    void invoke(Object listener);

    void onEvent(Object listener, Sink flags);
}
