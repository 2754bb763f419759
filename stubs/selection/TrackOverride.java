/*
 * Stand-in for media3's DefaultTrackSelector.SelectionOverride (renamed selection.TrackOverride in
 * this tree): forces a renderer to play the given tracks of one track group.
 */
package selection;

public final class TrackOverride {
    public final int groupIndex;
    public final int[] tracks;

    public TrackOverride(int groupIndex, int... tracks) {
        this.groupIndex = groupIndex;
        this.tracks = tracks.clone();
    }
}
