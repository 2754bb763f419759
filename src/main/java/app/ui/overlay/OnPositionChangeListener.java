/*
 * Callback that receives a CustomRecyclerView together with the position it reports.
 */
package app.ui.overlay;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public interface OnPositionChangeListener {
  void onPositionChanged(CustomRecyclerView recyclerView, int position);
}
