/*
 * Lists the backup folder names of BackupDialog, one text row each. Clicking a row restores the
 * app's preferences from that backup in the background (app.dlna.DispatchTask kind 9), which
 * reports back to this adapter through UiTask; restoring blocks a second restore meanwhile.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

import app.dlna.DispatchTask;

public final class BackupFolderAdapter extends RecyclerView.Adapter<TextViewHolder> implements View.OnClickListener {
    public ArrayList items = new ArrayList();
    public LivePlayActivity activity;
    public volatile boolean restoring;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        TextViewHolder holder = new TextViewHolder(view);
        holder.titleView = view.findViewById(R.id.tvGroup);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.titleView.setText((String) items.get(position));
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (restoring || position < 0 || position >= items.size()) {
            return;
        }
        restoring = true;
        kotlin.collections.BackgroundExecutors.execute(new DispatchTask(this, items.get(position), 9));
    }
}
