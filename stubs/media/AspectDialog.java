/*
 * Stand-in for media3's Tracks.Group (renamed media.AspectDialog in this tree): one track group and
 * which of its tracks are selected.
 */
package media;

public final class AspectDialog {
    public final int length;
    public final ItemListener trackGroup;
    public final boolean[] trackSelected;

    public AspectDialog(ItemListener trackGroup, boolean[] trackSelected) {
        this.length = trackGroup.length;
        this.trackGroup = trackGroup;
        this.trackSelected = trackSelected.clone();
    }
}
