/*
 * Item decoration that turns a dp spacing into pixels and splits it between neighbouring items,
 * along a single row when spanCount is -1 or across grid columns.
 */
package app.ui.overlay;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.G_2;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.App;

public final class GridSpacingItemDecoration extends G_2 {
  public final int spanCount;
  public final int spacing;

  public GridSpacingItemDecoration(int spanCount, int spacingDp) {
    this.spanCount = spanCount;
    float resolvedSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) spacingDp, App.instance.getResources().getDisplayMetrics());
    // The int cast truncates: 8 dp at density 2.0 is 16 px, but 1 dp at density 2.5 is cut to 2.
    this.spacing = (int) resolvedSpacing;
  }

  public GridSpacingItemDecoration(DisplayMetrics metrics) {
    this.spanCount = 1;
    float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, metrics == null ? App.instance.getResources().getDisplayMetrics() : metrics);
    this.spacing = (int) dp;
  }

  @Override
  public final void b(Rect outRect, View view, RecyclerView parent) {
    var position = RecyclerView.J(view);
    var span = spanCount;
    var spacing = this.spacing;
    if (position >= 0 && span == -1) {
      int leftSpacing = position == 0 ? 0 : spacing / 2;
      outRect.left = leftSpacing;
      int rightSpacing = position == parent.getAdapter().getItemCount() - 1 ? 0 : spacing / 2;
      outRect.right = rightSpacing;
    } else if (position >= 0 && span > 0) {
      // Span 3, spacing 12: columns get left/right 0/8, 4/4 and 8/0, so every inner gap totals 12
      // and outer edges stay flush; rows after the first also get top spacing.
      int column = position % span;
      outRect.left = (column * spacing) / span;
      outRect.right = spacing - (((column + 1) * spacing) / span);
      if (position >= span) {
        outRect.top = spacing;
      }
    } else {
      outRect.left = 0;
      outRect.right = 0;
      outRect.top = 0;
      outRect.bottom = 0;
    }
  }
}
