/*
 * Stand-in for the letter-tile drawable library's builder (letter.LetterDrawableBuilder in this
 * tree): size, background shape and colour, and the text drawn on it.
 */
package letter;

import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public final class LetterDrawableBuilder {
    public int width = -1;
    public int height = -1;
    public Shape shape = new RectShape();
    public int color = 0xFF9E9E9E;
    public int textColor = 0xFFFFFFFF;
    public String text = "";
}
