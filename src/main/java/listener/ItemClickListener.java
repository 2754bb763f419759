/*
 * Click on a row of a CustomRecyclerView, with the row's adapter position (set through
 * CustomRecyclerView.setOnItemListener); a row that takes its own clicks reports gaining focus.
 */
package listener;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public interface ItemClickListener {
    void onItemClick(CustomRecyclerView recyclerView, int position);
}
