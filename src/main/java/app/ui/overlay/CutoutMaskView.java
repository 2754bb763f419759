/*
 * Draws paint over the whole view except the rectangles in rects: each is added counter-clockwise
 * against the clockwise outer rectangle, so the default winding fill leaves them as holes.
 * rectCount is only checked for zero; the loop walks the whole array, skipping null entries.
 */
package app.ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class CutoutMaskView extends View {
  public Paint paint;
  public int rectCount;
  public RectF[] rects;

  public CutoutMaskView(Context context) { super(context); }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(0);
    RectF[] rects = this.rects;
    if (rects == null || rectCount == 0) return;

    var path = new Path();
    path.addRect(0.0f, 0.0f, getWidth(), getHeight(), Path.Direction.CW);
    RectF[] cutouts = rects;
    for (RectF rectF : cutouts) {
      if (rectF != null) path.addRect(rectF, Path.Direction.CCW);
    }
    canvas.drawPath(path, paint);
  }
}
