/*
 * Rows of the fetched-lines dialog (dialog_select_remote2): one subscription URL each. The list's
 * item listener calls select(position), which marks the row and adds its URL to the stored
 * subscription list; selectedIndex is that row (-1 for none) and focusedPosition the focused row.
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.InputWatchers;
import app.live.ui.TaskRunnable;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.ErrorMessages;

public final class SubscribeData extends RecyclerView.Adapter<AddressViewHolder> implements View.OnFocusChangeListener {
    public ArrayList items;
    public int selectedIndex = -1;
    public int focusedPosition = -1;
    public LivePlayActivity activity;
    public Object dialog;

    public void select(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        int last = selectedIndex;
        selectedIndex = position;
        if (last >= 0 && last != position) {
            notifyItemChanged(last);
        }
        notifyItemChanged(position);
        Object url = items.get(position);
        ArrayList saved = AppConfig.getSubscribeUrls();
        if (saved.contains(url)) {
            ToastUtils.show(2, "订阅列表已存在");
            return;
        }
        ArrayList updated = new ArrayList(saved);
        updated.add(url);
        AppConfig.setSubscribeUrls(updated);
        ToastUtils.show(0, "已添加至订阅列表");
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, 2131624086, parent, false);
        AddressViewHolder holder = new AddressViewHolder(view);
        holder.text = view.findViewById(2131428522);
        return holder;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setOnFocusChangeListener(this);
        holder.text.setText(String.valueOf(items.get(position)));
        setState(holder, position);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position, List payloads) {
        if (InputWatchers.isFocusPayload(payloads)) {
            setState(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private void setState(AddressViewHolder holder, int position) {
        TextView text = holder.text;
        InputWatchers.setItemState(text, focusedPosition == position, selectedIndex == position, activity);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int position = hasFocus ? (Integer) v.getTag() : -1;
        int old = focusedPosition;
        if (old != position) {
            focusedPosition = position;
            RecyclerView list = (RecyclerView) v.getParent();
            InputWatchers.postFocusTask((CustomRecyclerView) list, new TaskRunnable(old, 19, this));
        }
    }
}
