/*
 * Shows live channels with a title and two icons per row, marking the channel being played and
 * those with custom settings. Clicks on a row's views are told apart by view id: one icon copies
 * the title to the clipboard, the other clears the channel's saved settings, and the title selects
 * the row and asks the host ChannelDialog2 to open its dialog. Focus changes record
 * focusedPosition and post a TaskRunnable to the host list. A focus payload in the partial bind
 * then restyles only the title instead of rebinding the whole row.
 */
package app.live.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ResultUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.ChannelDialog2;
import app.live.ui.InputWatchers;
import app.live.ui.TaskRunnable;
import app.log.LiveConfigUtils;
import app.model.LiveChannel;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.ErrorMessages;

/**
 * 直播配置列表适配器：支持复制、恢复默认配置与打开配置对话框。
 */
public final class ConfigListAdapter extends RecyclerView.Adapter
implements View.OnClickListener, View.OnFocusChangeListener {
    public final ChannelDialog2 host;
    public final ArrayList<LiveChannel> items;
    /**
     * Compared by reference in bindItem, so only that exact object gets the play marker.
     */
    public LiveChannel playingItem;
    public LiveChannel clickedItem;
    /**
     * Both positions use -1 for none; selectedPosition gives the title the theme colour, while
     * focusedPosition gives it the focus background.
     */
    public int focusedPosition = -1;
    public int selectedPosition = -1;

    public ConfigListAdapter(ChannelDialog2 host) {
        this.items = new ArrayList();
        this.host = host;
        this.setHasStableIds(true);
    }

    /**
     * Stores the layout position as a tag on the three clickable views. onClick and onFocusChange
     * read that tag back to find the channel, so rows must be rebound whenever items change.
     */
    public final void bindItem(ChannelViewHolder2 holder) {
        int pos = holder.getLayoutPosition();
        holder.titleView.setTag(pos);
        holder.secondaryIcon.setTag(pos);
        holder.primaryIcon.setTag(pos);

        LiveChannel item = this.items.get(pos);
        String displayName = LiveConfigUtils.getDisplayName(item);

        // The play marker goes in front and the configured suffix at the end, so a playing,
        // configured channel reads marker, name, suffix.
        if (this.playingItem != null && item == this.playingItem) {
            displayName = ResultUtils.concatStrings("▶ ", displayName);
        }

        if (LiveConfigUtils.hasCustomConfig(item)) {
            displayName = ResultUtils.joinStrings(displayName, " · 已配置");
        }

        holder.titleView.setText(displayName);
        // Ellipsize is reset to END first so a recycled view drops a marquee from an earlier bind;
        // selection or focus below switch it back on.
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

        if (this.selectedPosition == pos) {
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.titleView.setTextColor(this.host.activity.getThemeColor());
        } else {
            holder.titleView.setTextColor(-1);
        }

        // Focus styling runs after selection styling, so a row that is both focused and selected
        // shows the focus background and colour -1 rather than the theme colour.
        if (InputWatchers.isFocusedItem(holder.titleView, this.focusedPosition, pos)) {
            holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.titleView.setBackground(LivePlayActivity.getSelectedBackground());
            holder.titleView.setTextColor(-1);
        } else {
            holder.titleView.setBackgroundResource(2131231221);
        }

        holder.titleView.setOnClickListener(this);
        holder.titleView.setOnFocusChangeListener(this);
        holder.primaryIcon.setOnClickListener(this);
        holder.secondaryIcon.setOnClickListener(this);

        // Runs on every full bind so navigation always uses the current item count.
        InputWatchers.setupItemNavigation(holder.itemView, pos, this.items.size(), -1);
    }

    /**
     * Rebinds the old and the new row so only one shows as selected; passing -1 just clears the
     * old row and leaves clickedItem unchanged.
     */
    public final void setSelectedPosition(int position) {
        if (this.selectedPosition != -1) {
            this.notifyItemChanged(this.selectedPosition);
        }
        this.selectedPosition = position;
        if (position != -1) {
            this.clickedItem = this.items.get(position);
            this.notifyItemChanged(position);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so a channel's id changes whenever it moves in the list.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ChannelViewHolder2)holder);
    }

    @Override
    public final void onClick(View view) {
        int pos = (Integer)view.getTag();
        LiveChannel item = this.items.get(pos);
        this.clickedItem = item;
        // clickedItem is set before the null check, so a null entry still sets it to null.
        if (item == null) return;

        switch (view.getId()) {
            case 2131428617: {
                try {
                    String displayName = LiveConfigUtils.getDisplayName(item);
                    ClipboardManager cm = (ClipboardManager)view.getContext().getSystemService("clipboard");
                    ClipData clip = ClipData.newPlainText("text", (CharSequence)displayName);
                    cm.setPrimaryClip(clip);
                    ToastUtils.show(0, "已复制");
                } catch (Exception e) {
                    // Clipboard failures are caught and reported with the exception instead of
                    // ending the click with an exception.
                    ResultUtils.appendMessageAndShow(e, new StringBuilder("复制失败，请重新复制或重新打开界面再复制，错误信息："), 1);
                }
                break;
            }
            case 2131428618: {
                LiveConfigUtils.clearSettings(item);
                // Only this row is rebound, so its configured suffix disappears at once.
                this.notifyItemChanged(pos);
                ToastUtils.show(0, "已恢复默认配置");
                break;
            }
            case 2131428620: {
                // Selecting first stores the row's channel in clickedItem, which is the value the
                // host receives.
                this.setSelectedPosition(pos);
                LiveChannel target = this.clickedItem;
                this.host.showDialog(target, null);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ErrorMessages.inflate(parent, 2131624087, parent, false);
        ChannelViewHolder2 holder = new ChannelViewHolder2(v);
        // These are the same view ids that onClick switches on.
        holder.titleView = (TextView)v.findViewById(2131428620);
        holder.primaryIcon = (ImageView)v.findViewById(2131428618);
        holder.secondaryIcon = (ImageView)v.findViewById(2131428617);
        ImageView iconView = (ImageView)v.findViewById(2131428478);
        // A fourth icon in the layout is hidden (GONE) and never bound.
        iconView.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        CustomRecyclerView rv;
        int pos = (Integer)view.getTag();
        // Gaining focus on an inactive view is ignored, while losing focus always goes on with -1.
        if (hasFocus && !InputWatchers.isInteractive(view)) return;

        int newPos = hasFocus ? pos : -1;
        CustomRecyclerView customRv = this.host != null ? this.host.recyclerView : null;

        // A focus gain is recorded only while the host list is missing or active; a loss is always
        // recorded.
        if (newPos < 0 || customRv == null || InputWatchers.isInteractive(customRv)) {
            int prevPos = this.focusedPosition;
            if (prevPos != newPos) {
                this.focusedPosition = newPos;
                rv = this.host != null ? this.host.recyclerView : null;
                // The TaskRunnable gets the previous position: moving focus from row 2 to row 3
                // stores 3 and posts 2.
                InputWatchers.postFocusTask(rv, new TaskRunnable(prevPos, 10, this));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ChannelViewHolder2 holder2 = (ChannelViewHolder2)holder;
        // A focus payload restyles the title alone; any other payload list falls back to a full
        // bind.
        if (InputWatchers.isFocusPayload(payloads)) {
            int pos = holder2.getLayoutPosition();
            boolean wasFocused = this.focusedPosition == pos;
            InputWatchers.setItemState(holder2.titleView, wasFocused, false, null);
            // When the row has lost focus but is still selected, the theme colour and marquee from
            // bindItem are restored.
            if (this.focusedPosition != pos && this.selectedPosition == pos) {
                holder2.titleView.setTextColor(this.host.activity.getThemeColor());
                holder2.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        } else {
            this.bindItem(holder2);
        }
    }
}
