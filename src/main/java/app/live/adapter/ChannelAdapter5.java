/*
 * Adapter for the straight-line channel list in LivePlayActivity. Each row is a ChannelItem shown
 * with its number, name, channel and group, plus an optional logo. Two settings, hiding channel
 * numbers and showing logos, are read on every bind, so toggling them takes effect on the next
 * rebind. Holders use this adapter for the shared measuring view, the click listener and the
 * activity that starts playback.
 */
package app.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.ImageCache;
import app.model.ChannelItem;
import app.model.LiveChannel;
import app.runtime.AppConfig;
import util.ErrorMessages;

import com.bumptech.glide.Glide;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

public final class ChannelAdapter5 extends RecyclerView.Adapter {
    /**
     * Created by the first ChannelViewHolder3 and reused by every later one to size the number
     * column.
     */
    public TextView measureView;
    public final LivePlayActivity activity;
    public final ArrayList channels = new ArrayList<ChannelItem>();
    public ChannelClickListener itemClickListener; // 项目点击监听器
    public ChannelAdapter5(LivePlayActivity activity) {
        super();
        this.activity = activity;
        setHasStableIds(true); // 设置稳定ID
    }

    /**
     * 绑定视图持有者并显示数据。
     *
     * @param holder 要绑定数据的 ViewHolder
     */
    private void bindData(ChannelViewHolder3 holder, int position) {
        // 获取当前位置的项
        ChannelItem channelItem = (ChannelItem) channels.get(position);

        if (AppConfig.getInstance().isChannelNumberHidden()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE); // 恢复正常
        }
        // Ellipsis is reset to END because a holder that had focus was switched to marquee, and
        // recycling keeps that setting.
        holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        holder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        String titleText = channelItem.total + "";
        holder.titleView.setText(titleText);

        String nameText = channelItem.itemId;
        holder.nameView.setText(nameText);

        LiveChannel channel = channelItem.channel;
        // The subtitle reads channel name followed by the group name in full-width parentheses,
        // for example "News（Group A）".
        String subtitleText = channel.name + "（" + channel.title.name + "）";
        holder.subtitleView.setText(subtitleText);

        if (AppConfig.getInstance().isShowLogo()) {
            ImageCache.bindImage(channelItem, holder.logoView, false); // 图片加载
            holder.logoView.setVisibility(View.VISIBLE);
        } else {
            holder.logoView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // 返回模型列表的大小，如果为null则返回0
        return channels == null ? 0 : channels.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when items shift.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindData((ChannelViewHolder3) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, R.layout.item_straight_line_number, parent, false);
        return new ChannelViewHolder3(this, view);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ChannelViewHolder3 current = (ChannelViewHolder3) holder;
        // Clearing the Glide request on recycle cancels any pending load, so a late image cannot
        // land in a holder that now shows another channel.
        super.onViewRecycled(holder);
        // 在这里清除任何不必要的资源
        if (current.logoView != null) {
            Glide.with(App.instance)
                    .clear(current.logoView);
        }
    }

    /**
     * 设置项点击监听器。
     *
     * @param listener 要设置的监听器
     */

    public void setOnItemClickListener(ChannelClickListener listener) {
        this.itemClickListener = listener;
    }
}
