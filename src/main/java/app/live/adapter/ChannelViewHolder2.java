/*
 * Holds one channel row. ConfigListAdapter's rows have a title and two icon views, which that
 * adapter assigns itself; LiveChannelAdapter's rows also have the number, EPG line and playing,
 * lock and favourite icons, looked up by the second constructor.
 */
package app.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

/**
 * 直播频道条目的视图持有者。
 */
public final class ChannelViewHolder2 extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView primaryIcon;
    public ImageView secondaryIcon;
    public TextView numberView;
    public TextView epgView;
    public ImageView playingIcon;
    public ImageView lockIcon;
    public ImageView favorIcon;

    public ChannelViewHolder2(View itemView) {
        super(itemView);
    }

    public ChannelViewHolder2(LiveChannelAdapter adapter, View itemView) {
        super(itemView);
        numberView = itemView.findViewById(R.id.tvChannelNum);
        titleView = itemView.findViewById(R.id.tvChannelName);
        epgView = itemView.findViewById(R.id.tvChannelEpg);
        playingIcon = itemView.findViewById(R.id.ivChannelPlaying);
        lockIcon = itemView.findViewById(R.id.ivChannelLock);
        favorIcon = itemView.findViewById(R.id.ivFavorite);
    }
}
