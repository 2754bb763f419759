/*
 * Stand-in for media3's Cue.Builder (renamed cue.SubtitleCueBuilder in this tree): the fields of a
 * cue, unset until given (-Float.MAX_VALUE for floats, Integer.MIN_VALUE for ints), with build()
 * making the store.SubtitleCue. overlay is the cue's bitmap.
 */
package cue;

import android.graphics.Bitmap;
import android.text.Layout;

import store.SubtitleCue;

public final class SubtitleCueBuilder {
    public CharSequence text;
    public Bitmap overlay;
    public Layout.Alignment alignment;
    public Layout.Alignment secondaryAlignment;
    public float line = -Float.MAX_VALUE;
    public int lineType = Integer.MIN_VALUE;
    public int lineAnchor = Integer.MIN_VALUE;
    public float position = -Float.MAX_VALUE;
    public int positionAnchor = Integer.MIN_VALUE;
    public int textSizeType = Integer.MIN_VALUE;
    public float textSize = -Float.MAX_VALUE;
    public float size = -Float.MAX_VALUE;
    public float bitmapHeight = -Float.MAX_VALUE;
    public boolean windowColorSet;
    public int windowColor = -16777216;
    public int verticalType = Integer.MIN_VALUE;
    public float shearDegrees;
    public int zIndex;

    public SubtitleCue build() {
        return new SubtitleCue(text, alignment, secondaryAlignment, overlay, line, lineType, lineAnchor, position,
                positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType,
                shearDegrees, zIndex);
    }
}
