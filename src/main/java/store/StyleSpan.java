/*
 * A subtitle emphasis span: the mark's shape, its fill and its position relative to the text.
 */
package store;

public final class StyleSpan {
    public static final String KEY_MARK_SHAPE = "0";
    public static final String KEY_MARK_FILL = "1";
    public static final String KEY_POSITION = "2";

    public final int markShape;
    public final int markFill;
    public final int position;

    public StyleSpan(int markShape, int markFill, int position) {
        this.markShape = markShape;
        this.markFill = markFill;
        this.position = position;
    }
}
