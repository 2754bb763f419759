/*
 * One subtitle cue as the subtitle view draws it: text or bitmap, alignment, line and position
 * with their types and anchors, text size, window colour, vertical writing and z order. Unset
 * float values are -Float.MAX_VALUE and unset int values Integer.MIN_VALUE. The KEY_ constants name
 * the Bundle entries a cue is stored under.
 */
package store;

import android.graphics.Bitmap;
import android.text.Layout;

import cue.SubtitleCueBuilder;

/**
 * Every field is final and set only by the constructor, so a cue is changed by building a new one
 * through buildUpon; text and bitmap are kept as the references passed in, not copied.
 */
public final class SubtitleCue {
    /**
     * The Bundle keys are the single characters 0 to 9 and a to j, each used once; a new key must
     * take a character none of these uses, or two values would share one entry.
     */
    public static final String KEY_TEXT = "0";
    public static final String KEY_ALIGNMENT = "1";
    public static final String KEY_SECONDARY_ALIGNMENT = "2";
    public static final String KEY_BITMAP = "3";
    public static final String KEY_LINE = "4";
    public static final String KEY_LINE_TYPE = "5";
    public static final String KEY_LINE_ANCHOR = "6";
    public static final String KEY_POSITION = "7";
    public static final String KEY_POSITION_ANCHOR = "8";
    public static final String KEY_SIZE = "9";
    public static final String KEY_BITMAP_HEIGHT = "a";
    public static final String KEY_WINDOW_COLOR_SET = "b";
    public static final String KEY_WINDOW_COLOR = "c";
    public static final String KEY_TEXT_SIZE_TYPE = "d";
    public static final String KEY_TEXT_SIZE = "e";
    public static final String KEY_VERTICAL_TYPE = "f";
    public static final String KEY_SHEAR_DEGREES = "g";
    public static final String KEY_Z_INDEX = "h";
    /**
     * KEY_SPANS and the key below it match no field of this class, unlike the eighteen keys above,
     * each of which matches one field.
     */
    public static final String KEY_SPANS = "i";
    public static final String KEY_BITMAP_BYTES = "j";

    public final CharSequence text;
    public final Layout.Alignment alignment;
    public final Layout.Alignment secondaryAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;
    public final int zIndex;

    /**
     * The eighteen arguments follow the field order, and neighbours often share a type (lineType
     * and lineAnchor are both int), so swapping two of them still compiles and silently misplaces
     * the cue.
     */
    public SubtitleCue(CharSequence text, Layout.Alignment alignment, Layout.Alignment secondaryAlignment, Bitmap bitmap,
                       float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
                       float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
                       int verticalType, float shearDegrees, int zIndex) {
        // No argument is checked or clamped, so the unset markers pass through exactly as given.
        this.text = text;
        this.alignment = alignment;
        this.secondaryAlignment = secondaryAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
        this.zIndex = zIndex;
    }

    // A builder holding this cue's values, to make a changed copy of it.
    public SubtitleCueBuilder buildUpon() {
        // Each of the eighteen fields is copied over; a field added to the class must also be
        // added here, or a cue built from this builder drops it.
        SubtitleCueBuilder builder = new SubtitleCueBuilder();
        builder.text = text;
        // The bitmap goes into the builder's field named overlay, the only one whose name differs
        // from the cue's.
        builder.overlay = bitmap;
        builder.alignment = alignment;
        builder.secondaryAlignment = secondaryAlignment;
        builder.line = line;
        builder.lineType = lineType;
        builder.lineAnchor = lineAnchor;
        builder.position = position;
        builder.positionAnchor = positionAnchor;
        builder.textSizeType = textSizeType;
        builder.textSize = textSize;
        builder.size = size;
        builder.bitmapHeight = bitmapHeight;
        builder.windowColorSet = windowColorSet;
        builder.windowColor = windowColor;
        builder.verticalType = verticalType;
        builder.shearDegrees = shearDegrees;
        builder.zIndex = zIndex;
        return builder;
    }
}
