/*
 * Rows of UserAgentDialog's User-Agent list (live_ua_list): one AddressItem name each. liveUrlIndex
 * is on while the entry RevokePlus is being edited in the dialog's inputs; focusedPosition is the
 * focused row. The dialog's list listener handles the clicks.
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.InputWatchers;
import app.live.ui.TaskRunnable;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.ErrorMessages;

public final class ChannelAdapter3 extends RecyclerView.Adapter<AddressViewHolder> implements View.OnFocusChangeListener {
    public ArrayList items;
    public LivePlayActivity activity;
    public boolean needsRefresh;
    public boolean liveUrlIndex;
    public AddressItem RevokePlus;
    public int focusedPosition = -1;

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
        holder.text.setText(((AddressItem) items.get(position)).getLiveUrlName());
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
        InputWatchers.setItemState(holder.text, focusedPosition == position, false, activity);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int position = hasFocus ? (Integer) v.getTag() : -1;
        int old = focusedPosition;
        if (old != position) {
            focusedPosition = position;
            InputWatchers.postFocusTask((CustomRecyclerView) v.getParent(), new TaskRunnable(old, 15, this));
        }
    }
}
