/*
 * Holds one channel row's title and two icon views; the constructor leaves all three null, so the
 * creating adapter must assign them before any bind.
 */
package app.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 直播频道条目的视图持有者。
 */
public final class ChannelViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView primaryIcon;
    public ImageView secondaryIcon;

    public ChannelViewHolder2(View itemView) {
        super(itemView);
    }
}
