/*
 * Lists ChannelGroup names as fixed-height rows. A full bind sets the title and then calls
 * onItemUpdate. A bind carrying payload 0 skips the title and only calls onItemUpdate, which lets
 * the listener restyle a row cheaply. Clicks travel through SelectViewHolder to the same listener.
 */
package app.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ChannelGroup;
import app.runtime.ScreenSizeHelper;
import util.ErrorMessages;

public final class SelectAdapter extends RecyclerView.Adapter {
    /**
     * The list is static, so every SelectAdapter instance and any code reading SelectAdapter.items
     * share one list.
     */
    public static final ArrayList items = new ArrayList<>(); // 模型数据列表
    public OnItemClickListener itemClickListener; // 项目点击监听器

    public SelectAdapter() {
        super();
        setHasStableIds(true); // 设置该适配器具有稳定的ID
    }

    /**
     * 绑定视图持有者并显示数据。
     *
     * @param holder 要绑定数据的 ViewHolder
     */
    public final void bindItem(SelectViewHolder holder) {
        // The item is picked by layout position, not by the position RecyclerView passed to
        // onBindViewHolder.
        int position = holder.getLayoutPosition();
        // 获取当前位置的项
        ChannelGroup item = (ChannelGroup) items.get(position);
        // 获取项的名称
        String title = item.name;

        // 设置标题文本
        holder.titleView.setText(title);
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);

        // 如果监听器存在，回调更新
        OnItemClickListener listener = itemClickListener;
        // The listener runs after the title and ellipsis are set, so it can override styling done
        // here.
        if (listener != null) listener.onItemUpdate(position, holder);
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
        SelectViewHolder holder = new SelectViewHolder(this, view);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Every row gets the same height from ScreenSizeHelper.itemHeight, whatever the layout
        // file declares.
        lp.height = ScreenSizeHelper.itemHeight; // 根据需求设置高度
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        SelectViewHolder viewHolder = (SelectViewHolder) holder;
        // Payload 0 marks a partial update. For example, notifyItemChanged(i, 0) leaves the text
        // as it is and only reruns onItemUpdate for row i, while any other payload falls back to a
        // full bind.
        if (payloads != null && payloads.contains(0)) {
            int pos = viewHolder.getLayoutPosition();
            // 如果监听器存在，回调更新
            OnItemClickListener listener = itemClickListener;
            if (listener != null) {
                // 获取当前位置的通道信息
                ChannelGroup channel = (ChannelGroup) items.get(pos);
                // 回调更新
                listener.onItemUpdate(pos, viewHolder);
            }
        } else {
            bindItem(viewHolder);
        }
    }

    /**
     * 设置项点击监听器。
     *
     * @param listener 要设置的监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
