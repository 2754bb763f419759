/*
 * View holder for one row of scrolling text. The constructor leaves text unset, so the adapter
 * assigns it after inflating.
 */
package app.live.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.tv.CustomView.MarqueeTextView;

public final class MarqueeViewHolder extends RecyclerView.ViewHolder {
    public MarqueeTextView text;

    public MarqueeViewHolder(View view) {
        super(view);
    }
}
