/*
 * View holder for a channel row's label. ChannelAdapter assigns the label after inflation.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public ChannelViewHolder(View view) {
        super(view);
    }
}
