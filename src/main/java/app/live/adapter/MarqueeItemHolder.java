/*
 * Row holder that looks up its root, scrolling title, status text and badge views once, at
 * construction, so later binds need no view searches.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.tv.CustomView.MarqueeTextView;

public final class MarqueeItemHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final MarqueeTextView marqueeTitle;
    public final TextView subtitle;
    public final TextView badge;
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean selected;
    /** Model id and position of the last bind; the posted click report reads them. */
    public String item;
    public int position;

    public MarqueeItemHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.epg_vod_item_root);
        this.marqueeTitle = (MarqueeTextView) itemView.findViewById(R.id.epg_vod_item_name);
        this.subtitle = (TextView) itemView.findViewById(R.id.epg_vod_item_status);
        this.badge = (TextView) itemView.findViewById(R.id.epg_vod_play_icon);
    }
}
