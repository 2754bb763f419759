/*
 * Stand-in for an event bus's subscriber method as the tree reaches it under this name (the
 * handler a Listener was made for, its entry.source): the priority it was registered with, higher
 * priorities being delivered first.
 */
package app.media.source;

public final class SourceInfo {
    public final int priority;

    public SourceInfo(int priority) {
        this.priority = priority;
    }
}
