/*
 * Stand-in for media3's Metadata (renamed media.MetadataBundle in this tree): the metadata entries
 * of a stream (ID3 frames, ICY headers and the like) that apply from presentationTimeUs.
 */
package media;

import java.util.List;

public final class MetadataBundle {
    public final List<Object> entries;
    public final long presentationTimeUs;

    public MetadataBundle(List<Object> entries, long presentationTimeUs) {
        this.entries = entries;
        this.presentationTimeUs = presentationTimeUs;
    }
}
