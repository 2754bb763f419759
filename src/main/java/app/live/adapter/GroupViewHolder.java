/*
 * Row holder for GroupAdapter2 that shows a group title and passes clicks, by layout position, to
 * the adapter's GroupClickListener when one is set.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

public final class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleView;
    public final GroupAdapter2 listener;

    public GroupViewHolder(GroupAdapter2 source, View view) {
        super(view);
        // The adapter's listener is read at click time, so a listener set after this holder was
        // created still receives clicks.
        listener = source; // 用于回调点击事件
        titleView = view.findViewById(R.id.tvGroup);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getLayoutPosition();

        GroupClickListener itemClickListener = listener.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }
}
