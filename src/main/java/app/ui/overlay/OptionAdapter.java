/*
 * Backs a RecyclerView of text options: the row whose index equals the subclass style gets a check
 * mark and highlight colour, and the row at selectedPosition gets the selected background. The
 * attached RecyclerView is tracked through attach and detach so scrollToPosition can run its task
 * at once or post it.
 */
package app.ui.overlay;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.adapter.CacheOptionAdapter;
import app.live.ui.ClickHandler;
import app.live.ui.TaskRunnable;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

import overlay.OptionSelectListener;

import util.ErrorMessages;

public abstract class OptionAdapter extends RecyclerView.Adapter {
  public LivePlayActivity activity;
  public ArrayList items;
  public RecyclerView recyclerView;
  public int selectedPosition;
  public int lastPosition;
  public OptionSelectListener selectListener;

  /**
   * Runs the task right away when no view is attached or the view is idle (scroll state 0) and
   * isComputingLayout() is false; if that throws IllegalStateException it is posted instead, and with no view it is
   * dropped.
   */
  public final void scrollToPosition(int position) {
    if (position < 0) return;
    var task = new TaskRunnable(position, 4, this);
    var rv = recyclerView;
    if (rv == null || (!rv.isComputingLayout() && rv.getScrollState() == 0)) {
      try { task.run(); } catch (IllegalStateException e) { if (rv != null) rv.post(task); }
    } else { rv.post(task); }
  }

  @Override
  public final int getItemCount() { return items == null ? 0 : items.size(); }

  @Override
  public final long getItemId(int position) { return position; }

  @Override
  public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    var holder = (OptionViewHolder) viewHolder;
    var text = (String) items.get(i);

    // The cast means every subclass must be a CacheOptionAdapter; the selected-row check below runs
    // second, so its white text (-1) wins over the highlight colour.
    if (((CacheOptionAdapter) this).style == i) {
      holder.label.setText("√ " + text);
      var color = activity.getThemeColor();
      holder.label.setTextColor(color);
    } else {
      holder.label.setText(text);
      holder.label.setTextColor(-1);
    }
    if (selectedPosition == i) {
      holder.label.setTextColor(-1);
      holder.itemView.setBackground(LivePlayActivity.getSelectedBackground());
    } else {
      // Recycled holders keep old backgrounds, so each unselected row is reset here.
      holder.itemView.setBackgroundResource(2131231221);
    }
    holder.itemView.setOnClickListener(new ClickHandler(i, 2, this));
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    var view = ErrorMessages.inflate(parent, 2131624086, parent, false);
    var holder = new OptionViewHolder(view);
    holder.label = (TextView) view.findViewById(2131428522);
    return holder;
  }

  @Override
  public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    if (this.recyclerView == recyclerView) this.recyclerView = null;
  }

  public void setOnSelectListener(OptionSelectListener listener) { this.selectListener = listener; }
}
