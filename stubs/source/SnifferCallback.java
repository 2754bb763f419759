/*
 * Stand-in for media3's TrackGroupArray (renamed source.SnifferCallback in this tree): the track
 * groups one renderer can play.
 */
package source;

import media.ItemListener;

public final class SnifferCallback {
    public final int length;
    public final ItemListener[] groups;

    public SnifferCallback(ItemListener... groups) {
        this.length = groups.length;
        this.groups = groups;
    }

    public ItemListener get(int index) {
        return groups[index];
    }
}
