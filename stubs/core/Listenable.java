/*
 * Stand-in for media3's MappingTrackSelector.MappedTrackInfo (renamed core.Listenable in this
 * tree): the track groups mapped to each renderer.
 */
package core;

import source.SnifferCallback;

public final class Listenable {
    public final int rendererCount;
    public final SnifferCallback[] rendererTrackGroups;

    public Listenable(SnifferCallback[] rendererTrackGroups) {
        this.rendererCount = rendererTrackGroups.length;
        this.rendererTrackGroups = rendererTrackGroups;
    }
}
