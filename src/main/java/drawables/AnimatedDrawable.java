/*
 * A drawable that plays frames over time (an animated GIF); the drawable transcoder sends these
 * to its animated-drawable transcoder instead of wrapping them as bitmaps.
 */
package drawables;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatedDrawable extends Drawable implements Animatable {
}
