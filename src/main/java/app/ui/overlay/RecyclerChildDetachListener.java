/*
 * Watches child views of a CustomRecyclerView and moves focus to a child whose position the
 * recycler marked as pending.
 */
package app.ui.overlay;

import android.view.View;

import androidx.recyclerview.widget.L_2;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class RecyclerChildDetachListener implements L_2 {
  public final CustomRecyclerView recyclerView;

  public RecyclerChildDetachListener(CustomRecyclerView recyclerView) { this.recyclerView = recyclerView; }

  @Override
  public final void a(View childView) {
    var rv = recyclerView;
    if (rv.pendingPosition == -1) return;
    var childAdapterPosition = RecyclerView.J(childView);
    // Pending is cleared first, so later children with the same position never focus again.
    if (childAdapterPosition == rv.pendingPosition) {
      rv.pendingPosition = -1;
      rv.focusPosition(childAdapterPosition);
    }
  }
}
