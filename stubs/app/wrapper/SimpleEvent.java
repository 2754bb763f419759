/*
 * Stand-in for an event bus's wrapper as the tree reaches it under this name: a ValueEvent
 * reposted once more by an EventDispatcher; it is not reposted again.
 */
package app.wrapper;

public final class SimpleEvent {
    public final Object event;

    public SimpleEvent(Object event) {
        this.event = event;
    }
}
