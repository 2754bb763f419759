/*
 * Stand-in for media3's Tracks (renamed media.TrackList in this tree): the track groups a player
 * now offers, each with its per-track selected flags.
 */
package media;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class TrackList {
    public final ImmutableList<AspectDialog> groups;

    public TrackList(List<AspectDialog> groups) {
        this.groups = ImmutableList.copyOf(groups);
    }
}
