/*
 * Stand-in for media3's TrackGroup (renamed media.ItemListener in this tree): formats of the same
 * content, of which a player plays one at a time.
 */
package media;

import androidx.media3.common.b_2;

public final class ItemListener {
    public final int length;
    public final b_2[] formats;

    public ItemListener(b_2... formats) {
        this.length = formats.length;
        this.formats = formats;
    }
}
