/*
 * Stand-in for media3's WebvttCueInfoBuilder (renamed webvtt.CueInfoBuilder in this tree): the
 * settings of one WebVTT cue as read from its settings line (align, line, position, size,
 * vertical) and its text; toCueBuilder turns them into cue fields, filling what the line left
 * out from the alignment as the WebVTT rules say.
 */
package webvtt;

import android.text.Layout;

import cue.SubtitleCueBuilder;

public final class CueInfoBuilder {
    public static final int ALIGN_START = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_END = 3;
    public static final int ALIGN_LEFT = 4;
    public static final int ALIGN_RIGHT = 5;

    public CharSequence text;
    public int textAlignment = ALIGN_CENTER;
    public float line = -Float.MAX_VALUE;
    // 0: a fraction of the viewport, 1: a line number
    public int lineType = 1;
    public int lineAnchor = 0;
    public float position = -Float.MAX_VALUE;
    public int positionAnchor = Integer.MIN_VALUE;
    public float size = 1.0f;
    public int verticalType = Integer.MIN_VALUE;

    public SubtitleCueBuilder toCueBuilder() {
        SubtitleCueBuilder builder = new SubtitleCueBuilder();
        builder.text = text;
        switch (textAlignment) {
            case ALIGN_START:
            case ALIGN_LEFT:
                builder.alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case ALIGN_END:
            case ALIGN_RIGHT:
                builder.alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                builder.alignment = Layout.Alignment.ALIGN_CENTER;
                break;
        }
        builder.line = line;
        builder.lineType = lineType;
        builder.lineAnchor = lineAnchor;
        // Without a position the text alignment decides it: start and left 0, end and right 1,
        // center 0.5; the anchor follows the same way.
        float defaultPosition = textAlignment == ALIGN_START || textAlignment == ALIGN_LEFT ? 0f
                : textAlignment == ALIGN_END || textAlignment == ALIGN_RIGHT ? 1f : 0.5f;
        int defaultAnchor = defaultPosition == 0f ? 0 : defaultPosition == 1f ? 2 : 1;
        builder.position = position != -Float.MAX_VALUE ? position : defaultPosition;
        builder.positionAnchor = positionAnchor != Integer.MIN_VALUE ? positionAnchor : defaultAnchor;
        builder.size = size;
        builder.verticalType = verticalType;
        return builder;
    }
}
