/*
 * Rows of EpgDialog's EPG address list: one AddressItem each, shown by its name, ticked when it is
 * in use (selected). activity is the screen whose EPG a refresh of one source (DispatchTask kind
 * 10) updates, and whose EPG store loses a source's rows on delete (kind 11). A click switches a
 * row in or out of use (an XML guide switched in is downloaded at once), a long click opens the
 * dialog's editor for it, and the menu key removes it from the list and its programmes from the
 * store.
 */
package app.live.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dlna.DispatchTask;
import app.live.ui.DelegateHolder;
import app.live.ui.EpgDialog;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

import util.ErrorMessages;

public final class EpgAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    public ArrayList items;
    public LivePlayActivity activity;
    public EpgCallback callback;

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
        AddressItem item = (AddressItem) items.get(position);
        holder.text.setText((item.isSelected() ? "✓ " : "") + item.getLiveUrlName());
        EpgDialog dialog = ((DelegateHolder) callback).delegate;
        holder.itemView.setOnClickListener(v -> {
            item.setSelected(!item.isSelected());
            notifyItemChanged(items.indexOf(item));
            dialog.saveItems();
            if (item.isSelected() && "XML".equals(item.getFormat())) {
                new Thread(new DispatchTask(this, item, 10)).start();
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            dialog.openEditDialog(item);
            return true;
        });
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_MENU || event.getAction() != KeyEvent.ACTION_UP) {
                return keyCode == KeyEvent.KEYCODE_MENU;
            }
            items.remove(item);
            notifyDataSetChanged();
            dialog.saveItems();
            new Thread(new DispatchTask(this, item.getItemId(), 11)).start();
            return true;
        });
    }
}
