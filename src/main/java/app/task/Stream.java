/*
 * The tracks of one stream.
 */
package app.task;

import app.player.Track;

import java.util.Arrays;
import java.util.List;

public final class Stream {
    public final List tracks;
    /**
     * Taken once here, so it does not follow later changes to the list.
     */
    public final int length;

    public Stream(List tracks) {
        this.tracks = tracks;
        this.length = tracks.size();
    }

    public Stream(Track[] tracks) {
        this(Arrays.asList(tracks));
    }

    /**
     * Casts the element, so a non-Track element throws ClassCastException.
     */
    public Track get(int index) {
        return (Track) tracks.get(index);
    }
}
