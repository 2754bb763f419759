/*
 * The list of one text row per item shared by the source, User-Agent and fetched-lines dialogs:
 * each row shows label(position), is tagged with its position and styled by InputWatchers as
 * focused and as current (isCurrent). A focus move posts the subclass's TaskRunnable kind, which
 * redraws the row that lost focus and the one that took it.
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.InputWatchers;
import app.live.ui.TaskRunnable;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.ErrorMessages;

public abstract class TextRowAdapter extends RecyclerView.Adapter<AddressViewHolder> implements View.OnFocusChangeListener {
    public ArrayList items;
    public LivePlayActivity activity;
    public int focusedPosition = -1;

    protected abstract String label(int position);

    protected abstract boolean isCurrent(int position);

    /** The TaskRunnable kind that redraws this list after a focus move. */
    protected abstract int focusTaskKind();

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
        holder.text.setText(label(position));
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
        InputWatchers.setItemState(holder.text, focusedPosition == position, isCurrent(position), activity);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int position = hasFocus ? (Integer) v.getTag() : -1;
        int old = focusedPosition;
        if (old != position) {
            focusedPosition = position;
            InputWatchers.postFocusTask((CustomRecyclerView) v.getParent(), new TaskRunnable(old, focusTaskKind(), this));
        }
    }
}
