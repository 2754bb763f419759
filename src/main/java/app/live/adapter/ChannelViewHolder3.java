/*
 * Row holder for the straight-line channel list of ChannelAdapter5. The constructor sizes the
 * number column and the row height. Focus changes restyle the row and keep it scrolled into view.
 * A click resolves the channel's group, source and index, writes them into LivePlayController's
 * static fields, and asks the activity to play; a saved triple in ChannelRepository.lineIndexMap
 * overrides the item's own values.
 */
package app.live.adapter;

import app.live.ui.LivePlayController;
import app.live.ui.ListHolder;
import app.live.ui.MultiCallback;
import app.model.ChannelItem;
import app.data.ChannelRepository;
import app.runtime.ScreenSizeHelper;
import app.runtime.ToastUtils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class ChannelViewHolder3 extends RecyclerView.ViewHolder implements View.OnFocusChangeListener, View.OnClickListener {
    public final TextView nameView, subtitleView, titleView;
    public final ImageView logoView;
    public final LinearLayout container;
    public final ChannelAdapter5 parent;

    public ChannelViewHolder3(ChannelAdapter5 channelAdapter, View view) {
        super(view);
        parent = channelAdapter;
        container = view.findViewById(R.id.straightLineNumberContainer);
        titleView = view.findViewById(R.id.straightLineNumberText);
        nameView = view.findViewById(R.id.straightLineNameText);
        subtitleView = view.findViewById(R.id.straightLineSubtitleText);
        logoView = view.findViewById(R.id.straightLineChannelLogo);

        // One measuring TextView is shared through the adapter and created on first use by
        // whichever holder comes first.
        if (channelAdapter.measureView == null) {
            channelAdapter.measureView = new TextView(App.instance);
        }
        // Unit 0 is pixels, so the text size is ScreenSizeHelper.padding px. The number column is
        // as wide as "1234" at that size, which fits four digits and keeps the column aligned
        // across rows.
        channelAdapter.measureView.setTextSize(0, ScreenSizeHelper.padding);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = (int) channelAdapter.measureView.getPaint().measureText("1234");
        container.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams lpItem = view.getLayoutParams();
        lpItem.height = ScreenSizeHelper.itemHeight;
        view.setLayoutParams(lpItem);

        view.setOnFocusChangeListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int adapterPosition = getLayoutPosition();
        CustomRecyclerView recyclerView = LivePlayActivity.actionTarget.adapter.recyclerView;

        TextView nameViewLocal = nameView;
        TextView subView = subtitleView;

        if (hasFocus) {
            // 统一处理聚焦逻辑
            nameViewLocal.setTextColor(LivePlayActivity.primaryTextColor);
            subView.setTextColor(LivePlayActivity.primaryTextColor);
            itemView.setBackground(LivePlayActivity.getSelectedBackground());

            // Marquee applies only while the row is focused, so long names and subtitles scroll;
            // the else branch returns them to END ellipsis and the secondary subtitle color.
            nameViewLocal.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            subView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

            // 带状态检查的滚动
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                !recyclerView.isComputingLayout()) {
                // The scroll is skipped while the list is scrolling or computing layout, so focus
                // moves during a fling or a rebind don't request another scroll.
                recyclerView.scrollToPositionSafely(adapterPosition);
            }
        } else {
            // 统一处理失焦逻辑
            nameViewLocal.setTextColor(LivePlayActivity.primaryTextColor);
            subView.setTextColor(LivePlayActivity.secondaryTextColor);
            itemView.setBackground(LivePlayActivity.unfocusedBackground);

            nameViewLocal.setEllipsize(TextUtils.TruncateAt.END);
            subView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getLayoutPosition();
        // scrollTask is posted to the recycler of the ListHolder behind the MultiCallback
        // listener, so it runs in a later message, after this click finishes.
        ChannelClickListener listener = parent.itemClickListener;
        if (listener != null) {
            ((ListHolder) ((MultiCallback) listener).target).recyclerView.post(((ListHolder) ((MultiCallback) listener).target).scrollTask);
        }
        ChannelItem channelItem = (ChannelItem) parent.channels.get(position);
        String uniqueKey = channelItem.getItemKey();
        // 获取当前组索引、当前频道索引和总索引
        int groupIndex = channelItem.cursor;
        int sourceIndex = channelItem.channel.id;
        int index = channelItem.position;
        // 存在已保存的索引时使用保存的值
        int[] indices = ChannelRepository.getInstance().lineIndexMap.get(uniqueKey);
        // A saved entry is an int array of group, source and index. For example, [2, 0, 5]
        // replaces the item's cursor, channel id and position.
        if (indices != null) {
            groupIndex = indices[0];
            sourceIndex = indices[1];
            index = indices[2];
        }
        // 设置当前频道的分组索引和频道索引
        LivePlayController.groupIndex = groupIndex;
        LivePlayController.channelIndex2 = sourceIndex;
        LivePlayController.focusedChannel = index;

        // The static fields are set before this check, so they hold the clicked channel even when
        // playback is refused. When hasPlayableEntry returns true, a toast says the group is
        // encrypted and nothing plays.
        if (LivePlayActivity.controller.hasPlayableEntry(groupIndex, sourceIndex)) {
            // 显示消息表示无法播放加密频道组
            ToastUtils.show(2, "频道组已加密，请解密后播放！");
            return;
        }
        // 在播放列表中选择频道并播放
        parent.activity.playChannel(groupIndex, sourceIndex, index, false, false);
        // Reached only after playChannel has been called; the data source's pending flag is then
        // cleared.
        LivePlayActivity.controller.dataSource.setPending(false);
    }
}
