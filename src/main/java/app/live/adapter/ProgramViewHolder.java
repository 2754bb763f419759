/*
 * Row holder of a LiveSettingAdapter: a programme's title and description. A click hands the row
 * position to the adapter's listener.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

public final class ProgramViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final LiveSettingAdapter adapter;
    public final TextView titleView;
    public final TextView descriptionView;

    public ProgramViewHolder(LiveSettingAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleView = view.findViewById(R.id.programTitle);
        descriptionView = view.findViewById(R.id.programDescription);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the holder was made still hears it.
        ItemChangeListener listener = adapter.itemClickListener;
        if (listener != null) {
            listener.onPageSelected(getLayoutPosition());
        }
    }
}
