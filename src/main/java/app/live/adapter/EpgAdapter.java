/*
 * Rows of EpgDialog's EPG address list: one AddressItem each, shown by its name. activity is the
 * screen whose EPG a refresh of one source (DispatchTask kind 10) updates, and whose EPG store
 * loses a source's rows on delete (kind 11).
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

import util.ErrorMessages;

public final class EpgAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    public ArrayList items;
    public LivePlayActivity activity;

    public EpgAdapter(ArrayList items, LivePlayActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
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
        holder.text.setText(((AddressItem) items.get(position)).getLiveUrlName());
    }
}
