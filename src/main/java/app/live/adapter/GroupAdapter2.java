/*
 * Shows LiveChannel entries by name as fixed-height rows. setItems replaces the whole list,
 * rebinds every row and then asks the activity's LivePlayController to refresh its panels. A full
 * bind sets the title and calls the listener's onItemUpdate. A bind with payload 0 only calls
 * onItemUpdate, so the listener can restyle a row without the title being reset.
 */
package app.live.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.LivePlayController;
import app.model.LiveChannel;
import app.runtime.ScreenSizeHelper;
import util.ErrorMessages;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.List;

public final class GroupAdapter2 extends RecyclerView.Adapter {
    public final ArrayList items = new ArrayList<LiveChannel>(); // 模型数据列表
    public GroupClickListener itemClickListener; // 项目点击监听器

    public GroupAdapter2() {
        super();
        setHasStableIds(true); // 设置该适配器具有稳定的ID
    }

    /**
     * 绑定视图持有者并显示数据。
     *
     * @param holder 要绑定数据的 ViewHolder
     */
    public final void bindTitle(GroupViewHolder holder) {
        // The item is picked by layout position, so the row shows whatever item now sits at its
        // place in the list.
        int position = holder.getLayoutPosition();
        // 获取当前位置的项
        LiveChannel item = (LiveChannel) items.get(position);
        // 获取项的名称
        String title = item.name;
        // 设置标题文本
        holder.titleView.setText(title);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // 如果监听器存在，回调更新
        GroupClickListener listener2 = itemClickListener;
        if (listener2 != null) {
            listener2.onItemUpdate(position, holder);
        }
    }

    /**
     * 设置新的数据模型列表并刷新。
     * @param newItems 新的模型数据列表
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void setItems(ArrayList newItems) {
        // Items are copied into this adapter's own list, so later changes to the caller's list are
        // not seen. An empty newItems clears the panel.
        items.clear();
        items.addAll(newItems);
        // The controller refresh follows the full rebind and is skipped while
        // LivePlayActivity.controller is null.
        notifyDataSetChanged();
        // 刷新播放控制器的面板
        LivePlayController controller = LivePlayActivity.controller;
        if (controller != null) {
            controller.refreshPanels();
        }
    }

    @Override
    public int getItemCount() {
        // 返回模型列表的大小，如果为null则返回0
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, R.layout.item_group, parent, false);
        GroupViewHolder holder = new GroupViewHolder(this, view);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // All rows use ScreenSizeHelper.itemHeight, overriding the layout's height.
        lp.height = ScreenSizeHelper.itemHeight; // 根据需求设置高度

        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTitle((GroupViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        // Payload 0 marks a style-only update. For example, notifyItemChanged(i, 0) keeps the text
        // and reruns onItemUpdate for row i, while any other payload does a full bind.
        if (payloads != null && payloads.contains(0)) {
            int pos = viewHolder.getLayoutPosition();
            // 如果监听器存在，回调更新
            GroupClickListener listener = itemClickListener;
            if (listener != null) {
                // 获取当前位置的通道信息
                LiveChannel channel = (LiveChannel) items.get(pos);
                // 回调更新
                listener.onItemUpdate(pos, viewHolder);
            }
        } else {
            bindTitle(viewHolder);
        }
    }

    /**
     * 设置项点击监听器。
     *
     * @param listener 要设置的监听器
     */
    public void setOnItemClickListener(GroupClickListener listener) {
        this.itemClickListener = listener;
    }

}
