/*
 * Shows a list of ProgramInfo entries, each with a title and a description. The selected index
 * lives in the static LivePlayController.episodeIndex, so it is shared beyond this adapter.
 * Binding compares each program's id with that index. LivePlayController.focusedColumn chooses
 * between two highlight styles. The compact flag switches rows to the shared pitch-based height
 * and to a fixed background resource.
 */
package app.live.adapter;

import app.live.ui.LiveController;
import app.live.ui.LivePlayController;
import app.model.ProgramInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LiveSettingAdapter extends RecyclerView.Adapter {
    public final ArrayList items = new ArrayList();
    public ItemChangeListener itemClickListener;
    public boolean compact;

    public LiveSettingAdapter() {
        setHasStableIds(true);
    }

    /**
     * -1 means no selection, and no range check is done. Both the old row and the new row are
     * refreshed so the highlight moves.
     */
    public void setSelectedPosition(int position) {
        final int oldPosition = LivePlayController.episodeIndex;
        LivePlayController.episodeIndex = position;
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }
        if (LivePlayController.episodeIndex != -1) {
            notifyItemChanged(LivePlayController.episodeIndex);
        }
    }

    @Override
    public int getItemCount() {
        ArrayList arrayList = this.items;
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a stable id follows the slot rather than the program.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payloads are ignored and every bind is a full rebind.
        bindItem((ProgramViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    public final void bindItem(ProgramViewHolder holder) {
        // The layout position picks the item.
        final int position = holder.getLayoutPosition();
        final ProgramInfo program = (ProgramInfo) this.items.get(position);
        holder.titleView.setText(program.title);
        holder.descriptionView.setText(program.description);
        final View itemView = holder.itemView;
        if (this.compact) {
            final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                final int itemHeight = LiveController.getItemMargin();
                final int itemSpacing = LiveController.getItemPitch();
                // Height is pitch minus margin, never below 1, with the margin below the row,
                // giving the same row spacing as the channel list.
                mlp.height = Math.max(1, itemSpacing - itemHeight);
                mlp.topMargin = 0;
                mlp.bottomMargin = itemHeight;
                itemView.setLayoutParams(mlp);
            }
        }
        // While column 2 has focus, the selected program gets the selected background with normal
        // text colours. Otherwise only the text colour marks the selection, and the background
        // stays plain.
        if (LivePlayController.focusedColumn == 2) {
            // The match is against program.id, not the row position, so ids must share numbering
            // with episodeIndex.
            if (program.id == LivePlayController.episodeIndex) {
                holder.titleView.setTextColor(LivePlayActivity.normalTextColor);
                holder.descriptionView.setTextColor(LivePlayActivity.normalTextColor);
                holder.itemView.setBackground(LivePlayActivity.getSelectedBackground());
            } else {
                holder.titleView.setTextColor(LivePlayActivity.normalTextColor);
                holder.descriptionView.setTextColor(LivePlayActivity.epgTextColor);
                if (this.compact) {
                    holder.itemView.setBackgroundResource(2131231218);
                } else {
                    holder.itemView.setBackground(LivePlayActivity.itemBackground);
                }
            }
        } else {
            if (program.id == LivePlayController.episodeIndex) {
                holder.titleView.setTextColor(LivePlayActivity.selectedTextColor);
                holder.descriptionView.setTextColor(LivePlayActivity.selectedTextColor);
            } else {
                holder.titleView.setTextColor(LivePlayActivity.normalTextColor);
                holder.descriptionView.setTextColor(LivePlayActivity.epgTextColor);
            }
            if (this.compact) {
                holder.itemView.setBackgroundResource(2131231218);
            } else {
                holder.itemView.setBackground(LivePlayActivity.itemBackground);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(2131624053, parent, false);
        return new ProgramViewHolder(this, view);
    }

    public void setOnItemClickListener(ItemChangeListener listener) {
        this.itemClickListener = listener;
    }
}
