/*
 * Shows tag strings as clickable rows. Clicking one moves the selection mark and appends that tag
 * to an edit box. The adapter itself handles clicks for every row and finds the row index through
 * the view's tag. The listener must be a TagSelectHandler: onClick reads its listHolder for the
 * edit box, its adapter for the selection and its tags list for the appended text.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.live.ui.ListHolder;
import app.live.ui.TagSelectHandler;

import java.util.ArrayList;

public final class TagAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public final ArrayList items = new ArrayList<>();
    public final LivePlayActivity activity;
    public TagSelectListener listener;
    public int selectedPosition = -1; // 记录当前选中的位置

    public TagAdapter(LivePlayActivity activity, ArrayList tagList) {
        super();
        this.activity = activity;
        // The incoming list is copied, so later changes to tagList are not reflected here.
        items.clear();
        items.addAll(tagList);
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

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;

        // 记录当前位置
        textViewHolder.itemView.setTag(Integer.valueOf(position));

        // 设置当前项的文本
        String currentTag = (String) items.get(position);
        textViewHolder.titleView.setText(currentTag);
        // All rows share this adapter as their click listener, which is why the position is stored
        // as the view's tag. The tag is rewritten on each bind, so a recycled view reports its
        // current row.
        textViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 获取点击的项的位置
        int position = (Integer) v.getTag();

        TagSelectHandler listener = (TagSelectHandler) this.listener;

        ListHolder listHolder = (ListHolder) listener.listHolder;

        TagAdapter adapter = (TagAdapter) listener.adapter;
        // The selection lives on the handler's adapter, which is read here instead of being
        // assumed to be this instance.
        int previousPosition = adapter.selectedPosition;
        // 更新选中的位置
        adapter.selectedPosition = position;

        // 仅更新之前和当前的选中项
        if (previousPosition != RecyclerView.NO_POSITION) {
            // Only the old and new rows are notified. For example, a first click on 3 refreshes
            // row 3 alone because the previous value was -1, and a later click on 5 refreshes rows
            // 3 and 5.
            adapter.notifyItemChanged(previousPosition); // 取消前一个选中项
        }
        if (adapter.selectedPosition != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(adapter.selectedPosition); // 更新当前选中项
        }

        // 获取当前选中的标签
        CharSequence currentTag = (CharSequence) ((ArrayList) listener.tags).get(position);
        // 将当前标签添加到编辑文本框
        listHolder.editText.append(currentTag); // 这里使用了 append 方法来附加文本
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_tag, parent, false);
        TextViewHolder holder = new TextViewHolder(view);
        holder.titleView = view.findViewById(R.id.tagNameText);
        return holder;

    }

    /**
     * 设置项点击监听器。
     *
     * @param listener 要设置的监听器
     */
    public void setOnSelectListener(TagSelectListener listener) {
        this.listener = listener;
    }
}
