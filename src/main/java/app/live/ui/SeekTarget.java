/*
 * Immutable pairing of a LiveSelectPopup with a position, both fixed at construction.
 */
package app.live.ui;

/**
 * Holds a LiveSelectPopup together with a position.
 */
public final class SeekTarget {
    public final LiveSelectPopup owner;
    public final int position;

    public SeekTarget(LiveSelectPopup owner, int position) {
        this.position = position;
        this.owner = owner;
    }
}
