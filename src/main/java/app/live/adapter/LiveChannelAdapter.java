/*
 * Renders the live channel list as RecyclerView rows, one per ChannelItem in items. Each bind
 * reads playing and selection state from this adapter's own fields and from LivePlayController's
 * static indices. It also reads visibility switches from AppConfig and colours from
 * LivePlayActivity's static fields. When a row has no program and no category, binding asks the
 * activity for EPG data. setSelectedPosition and setExpanded only mark rows changed, so their
 * effect shows up on the next bind.
 */
package app.live.adapter;

import app.live.ui.ClickDispatcher2;
import app.live.ui.LiveController;
import app.live.ui.LivePlayController;
import app.model.ChannelItem;
import app.runtime.AppConfig;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.MarqueeTextView;

import java.util.ArrayList;

public final class LiveChannelAdapter extends RecyclerView.Adapter {
    public final ArrayList items = new ArrayList();
    /**
     * Row under the cursor; -1 means none, and every notify on it is range-checked first.
     */
    public int selectedPosition = -1;
    public int playingPosition = -1;
    public int selectedGroup = -1;
    public final LivePlayActivity activity;
    public boolean focusMode;
    public boolean expanded;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;
    public boolean hideIcon;
    public SelectionCallback expandEpgListener;

    public LiveChannelAdapter(LivePlayActivity activity) {
        this.activity = activity;
        setHasStableIds(true);
    }

    /**
     * Only the selected row is redrawn, because expanded affects colours and marquee only for the
     * selected row in focus mode.
     */
    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        int selected = this.selectedPosition;
        if (selected >= 0 && selected < getItemCount()) {
            notifyItemChanged(this.selectedPosition);
        }
    }

    public void setOnExpandEpgListener(SelectionCallback listener) {
        this.expandEpgListener = listener;
    }

    public void setSelectedPosition(int position, boolean notify) {
        final int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        // When the position is unchanged, the row is still rebound, which refreshes it after
        // outside state has changed.
        if (oldPosition == position) {
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
            return;
        }
        // The notify flag only governs repainting the previously selected row; the new row is
        // always refreshed when it is in range.
        if (notify) {
            if (oldPosition >= 0 && oldPosition < getItemCount()) {
                notifyItemChanged(oldPosition);
            }
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.items;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // An out-of-range position yields -1, and a null item falls back to its position.
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return -1L;
        }
        final ChannelItem item = (ChannelItem) this.items.get(position);
        if (item == null) {
            return (long) position;
        }
        final String key = item.getItemKey();
        if (TextUtils.isEmpty(key)) {
            // No key: combine the channel number with the position
            return (((long) item.total) << 16) | (position & 0xffff);
        }
        // A key's hashCode is widened to long, so distinct keys with equal hashes would share an
        // id.
        return (long) key.hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelViewHolder2 vh = (ChannelViewHolder2) holder;
        // The layout position, not the position argument, picks the item.
        final int pos = vh.getLayoutPosition();
        final ChannelItem item = (ChannelItem) this.items.get(pos);
        final boolean hideNumber = AppConfig.getInstance().isChannelNumberHidden();
        // A row counts as playing only when playingPosition and selectedGroup both match
        // LivePlayController's static indices and the row's position equals currentGroup.
        final boolean isPlaying = this.playingPosition == LivePlayController.currentGroupIndex && this.selectedGroup == LivePlayController.channelIndex && pos == LivePlayController.currentGroup;
        final boolean isSelected = pos == this.selectedPosition;

        if (isPlaying) {
            vh.playingIcon.setVisibility(View.VISIBLE);
            vh.numberView.setVisibility(View.GONE);
        } else {
            vh.playingIcon.setVisibility(View.GONE);
            if (hideNumber) {
                vh.numberView.setVisibility(View.GONE);
            } else {
                vh.numberView.setVisibility(View.VISIBLE);
                // The number is zero-padded to three digits, and negatives are clamped to 0. For
                // example, total 7 shows "007" and total -2 shows "000".
                vh.numberView.setText(String.format("%03d", Integer.valueOf(Math.max(0, item.total))));
            }
        }

        vh.titleView.setText(item.itemId);
        final boolean showLock = !AppConfig.getInstance().isLockIconHidden() && item.locked;
        vh.lockIcon.setVisibility(showLock ? View.VISIBLE : View.GONE);

        final boolean hideEpg = AppConfig.getInstance().isEpgHidden();
        final ImageView favorIcon = vh.favorIcon;
        if (favorIcon != null) {
            final boolean showFav = !hideEpg && !this.hideIcon;
            favorIcon.setVisibility(showFav ? View.VISIBLE : View.GONE);
            // The row position is stored as the icon's tag. A ClickDispatcher2 is attached only
            // while the icon is visible, so a hidden icon never has a listener.
            favorIcon.setTag(Integer.valueOf(pos));
            favorIcon.setOnClickListener(showFav ? new ClickDispatcher2(this, 5) : null);
        }

        final TextView epgView = vh.epgView;
        if (hideEpg) {
            epgView.setVisibility(View.GONE);
            epgView.setText("");
        } else {
            epgView.setVisibility(View.VISIBLE);
            // Asked on every bind until the item has a program or a category; a programme that the
            // guides hold is filled in here and shown by this bind.
            if (!item.hasProgramInfo() && !item.hasCategory()) {
                this.activity.requestEpg(item, 0);
            }
            // The category text is trimmed. If it is null or blank, a fixed placeholder text is
            // shown instead.
            String epgText = item.category;
            if (epgText != null) epgText = epgText.trim();
            if (TextUtils.isEmpty(epgText)) epgText = "精彩节目";
            // The text is set only when it differs, which avoids resetting a running marquee on
            // rebind.
            if (!TextUtils.equals(epgView.getText(), epgText)) {
                epgView.setText(epgText);
            }
        }

        // Layout params
        final int itemHeight = LiveController.getItemMargin();
        // Rows take pitch minus margin as height, with the margin below, so each row spans exactly
        // one pitch. For example, pitch 60 and margin 4 give height 56 and bottomMargin 4. The
        // height never drops below 1.
        final int itemSpacing = LiveController.getItemPitch();
        final ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            final int targetHeight = Math.max(1, itemSpacing - itemHeight);
            // Params are reassigned only on change, avoiding a new layout pass for every bind.
            if (mlp.height != targetHeight || mlp.bottomMargin != itemHeight) {
                mlp.height = targetHeight;
                mlp.topMargin = 0;
                mlp.bottomMargin = itemHeight;
                vh.itemView.setLayoutParams(mlp);
            }
        }

        vh.itemView.setBackgroundResource(2131231218);
        // A zero static colour means unset and falls back to a fixed colour.
        final int epgColor = LivePlayActivity.epgTextColor != 0 ? LivePlayActivity.epgTextColor : (0xFF000000 | 11188432);

        // In focus mode rows are not focusable and highlighting is drawn manually. The marquee
        // runs only for the expanded, selected row with a visible EPG line; every other row stops
        // it.
        if (this.focusMode) {
            vh.itemView.setFocusable(false);
            if (isPlaying || (this.expanded && isSelected)) {
                vh.titleView.setTextColor(LivePlayActivity.selectedTextColor);
                vh.numberView.setTextColor(LivePlayActivity.selectedTextColor);
                vh.epgView.setTextColor(LivePlayActivity.selectedTextColor);
                if (this.expanded && isSelected && vh.epgView.getVisibility() == View.VISIBLE && (vh.epgView instanceof MarqueeTextView)) {
                    ((MarqueeTextView) vh.epgView).startMarquee();
                } else if (vh.epgView instanceof MarqueeTextView) {
                    ((MarqueeTextView) vh.epgView).stopMarquee();
                }
            } else {
                vh.titleView.setTextColor(LivePlayActivity.normalTextColor);
                vh.numberView.setTextColor(LivePlayActivity.normalTextColor);
                vh.epgView.setTextColor(epgColor);
                if (vh.epgView instanceof MarqueeTextView) {
                    ((MarqueeTextView) vh.epgView).stopMarquee();
                }
            }
            vh.titleView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            vh.itemView.setFocusable(true);
            vh.titleView.setTextColor(isPlaying ? LivePlayActivity.selectedTextColor : LivePlayActivity.normalTextColor);
            vh.epgView.setTextColor(isPlaying ? LivePlayActivity.selectedTextColor : epgColor);
            vh.titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(2131624078, parent, false);
        return new ChannelViewHolder2(this, view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        final ChannelViewHolder2 vh = (ChannelViewHolder2) holder;
        // Stopping the marquee keeps a recycled view from scrolling while it shows another
        // channel.
        if (vh.epgView instanceof MarqueeTextView) {
            ((MarqueeTextView) vh.epgView).stopMarquee();
        }
        super.onViewRecycled(vh);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}
