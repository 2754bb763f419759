/*
 * Stand-in for an event bus's wrapper as the tree reaches it under this name: an event reposted
 * by an EventDispatcher after its first dispatch.
 */
package app.wrapper;

public final class ValueEvent {
    public final Object event;

    public ValueEvent(Object event) {
        this.event = event;
    }
}
