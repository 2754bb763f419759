/*
 * Lists the DLNA renderers that CastDialog has found, one name row each. Clicking a row makes
 * that renderer the dialog's selected device and pushes the current stream to it.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

import java.util.ArrayList;

import app.live.ui.CastDialog;
import app.model.DeviceInfo;

public final class DeviceAdapter extends RecyclerView.Adapter<TextViewHolder> implements View.OnClickListener {
    public ArrayList devices = new ArrayList();
    public DeviceSelectListener listener;

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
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
        // The adapter itself is the click listener for every row, and onClick finds the clicked
        // row from the tag that onBindViewHolder sets.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.titleView.setText(((DeviceInfo) devices.get(position)).name);
        // Stores the bound position so that onClick can map the row back to its DeviceInfo, and
        // rebinding refreshes it.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Ignores a click when there is no listener or when the tagged position is no longer
        // inside the list, for example after the list shrank.
        if (listener == null || position < 0 || position >= devices.size()) {
            return;
        }
        // The listener must really be a CastDialog, because any other DeviceSelectListener fails
        // this cast when a row is clicked.
        CastDialog dialog = (CastDialog) listener;
        DeviceInfo info = (DeviceInfo) devices.get(position);
        dialog.selectDevice(info.device);
    }

    public void setOnSelectListener(DeviceSelectListener listener) {
        this.listener = listener;
    }
}
