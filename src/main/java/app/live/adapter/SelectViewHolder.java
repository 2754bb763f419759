/*
 * Row holder for SelectAdapter that shows a group title and forwards clicks to the adapter's
 * itemClickListener by layout position.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

public final class SelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SelectAdapter adapter;
    public final TextView titleView;

    public SelectViewHolder(SelectAdapter viewAdapter, View view) {
        super(view);
        adapter = viewAdapter;
        titleView = view.findViewById(R.id.tvGroup);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The layout position is what gets passed on. If no listener is set, the click does
        // nothing.
        int position = getLayoutPosition();

        OnItemClickListener listener = adapter.itemClickListener;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
