/*
 * Shows the shortcut menu as a list whose entries come from one static list of menu id strings,
 * shared by every adapter instance. Each bound row gets an icon chosen from its id and a
 * background that depends on shared play state. A row is highlighted only when column 4 has focus
 * and its position equals the current category index. Partial rebinds that carry a focus payload
 * refresh only the background and leave the icon alone.
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.live.ui.LivePlayController;
import util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutsAdapter extends RecyclerView.Adapter {
    /**
     * Static and raw-typed: every element is cast to String when bound, so only menu id strings
     * may be added.
     */
    public static final ArrayList items = new ArrayList();
    public ItemSelectListener itemClickListener;

    @Override
    public final long getItemId(int position) {
        // Uses the row position itself as the id.
        return position;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, R.layout.live_shortcuts_adapter, parent, false);
        return new LiveGroupViewHolder(this, view);
    }

    public static void bindShortcutIcon(LiveGroupViewHolder holder) {
        // Uses the layout position, not the bound index; an out-of-range position skips the icon
        // but still gets a background.
        int pos = holder.getLayoutPosition();
        if (pos >= 0 && pos < items.size()) {
            String menuId = (String) items.get(pos);
            if (ShortcutsMenuItem.MENU.equals(menuId)) {
                holder.icon.setImageResource(R.drawable.app_icon_tv_menu);
            } else if (ShortcutsMenuItem.mapItems.containsKey(menuId)) {
                ShortcutsMenuItem item = ShortcutsMenuItem.mapItems.get(menuId);
                if (item != null) {
                    holder.icon.setImageResource(item.getIconResId());
                }
            }
            holder.applySize();
        }
        applyBackground(holder, holder.getLayoutPosition());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        bindShortcutIcon((LiveGroupViewHolder) holder);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index, List payloads) {
        LiveGroupViewHolder itemHolder = (LiveGroupViewHolder) holder;
        if (payloads.isEmpty()) {
            bindShortcutIcon(itemHolder);
            return;
        }
        for (Object payload : payloads) {
            // Either the string "focus" or Integer 0 counts as a focus payload; any other payload
            // is ignored.
            if ("focus".equals(payload) || Integer.valueOf(0).equals(payload)) {
                applyBackground(itemHolder, itemHolder.getLayoutPosition());
            }
        }
    }

    // Only the item at the current category gets the focused background, and only while column 4 has focus.
    public static void applyBackground(LiveGroupViewHolder holder, int pos) {
        if (LivePlayController.focusedColumn == 4) {
            if (pos == LivePlayController.categoryIndex) {
                holder.itemView.setBackground(LivePlayActivity.getSelectedBackground());
            } else {
                holder.itemView.setBackground(LivePlayActivity.normalBackground);
            }
        } else {
            holder.itemView.setBackground(LivePlayActivity.normalBackground);
        }
    }

    public void setOnItemClickListener(ItemSelectListener listener) {
        this.itemClickListener = listener;
    }
}
