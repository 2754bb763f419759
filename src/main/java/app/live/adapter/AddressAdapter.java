/*
 * Shows a copy of the given AddressItem list with two independent markers. The check-marked row is
 * selectedIndex, or defaultIndex when selectedIndex is negative. The playingIndex row gets the
 * highlight background. Each row's click goes to a ClickHandler built from the position, the value
 * 5 and this adapter.
 */
package app.live.adapter;

import app.live.ui.ClickHandler;
import util.ErrorMessages;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

public final class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    public final LivePlayActivity activity;
    public OnItemSelectListener listener;
    public final int defaultIndex;
    public final ArrayList items = new ArrayList();
    public int playingIndex = -1;
    public int selectedIndex = -1;

    public AddressAdapter(ArrayList arrayList, LivePlayActivity livePlayActivity, int i) {
        this.activity = livePlayActivity;
        // A negative starting index is clamped to 0.
        this.defaultIndex = Math.max(0, i);
        this.items.clear();
        // The entries are copied into this adapter's own list, so later adds or removals on the
        // caller's list do not change the rows.
        this.items.addAll(arrayList);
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
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int position) {
        AddressItem addressItem = (AddressItem) items.get(position);
        addressViewHolder.text.setText(addressItem.getLiveUrlName());
        // For example, with selectedIndex -1 and defaultIndex 2, row 2 gets the check mark until a
        // selection is made.
        int selectedAddressIndex = this.selectedIndex < 0 ? this.defaultIndex : this.selectedIndex;

        TextView textView = addressViewHolder.text;
        if (selectedAddressIndex == position) {
            textView.setText("√ " + addressItem.getLiveUrlName());
            textView.setTextColor(this.activity.getSelectedTextColor());
        } else {
            textView.setText(addressItem.getLiveUrlName());
            textView.setTextColor(-1);
        }
        // The playing row always gets white text, which overrides the checked color when one row
        // has both markers.
        if (this.playingIndex == position) {

            textView.setTextColor(-1);
            addressViewHolder.itemView.setBackground(LivePlayActivity.getSelectedBackground());
        } else {

            addressViewHolder.itemView.setBackgroundResource(2131231221);
        }
        addressViewHolder.itemView.setOnClickListener(new ClickHandler(position, 5, this));
    }
    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, 2131624086, parent, false);
        AddressViewHolder addressViewHolder = new AddressViewHolder(view);
        addressViewHolder.text = view.findViewById(2131428522);
        return addressViewHolder;
    }
    public void setOnSelectListener(OnItemSelectListener onItemClickListener) {
        this.listener = onItemClickListener;
    }
}
