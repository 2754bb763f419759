/*
 * Handles the events a listener list dispatches to it.
 */
package listeners;

import app.dispatch.Event;

public interface EventHandler {
    void handle(Event event);
}
