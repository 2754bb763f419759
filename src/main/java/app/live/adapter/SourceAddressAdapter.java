/*
 * Rows of LiveSourceDialog's address list: one AddressItem name each, the selected (playing) one
 * marked. editMode and editingItem hold the entry whose fields are being edited in the dialog's
 * inputs; focusedPosition is the focused row. The dialog's list listener handles the clicks.
 */
package app.live.adapter;

import com.github.tvbox.osc.bean.AddressItem;

import java.util.ArrayList;

public final class SourceAddressAdapter extends TextRowAdapter {
    public boolean needsRefresh;
    public boolean editMode;
    public AddressItem editingItem;

    public void setItems(ArrayList list) {
        items = list;
        notifyDataSetChanged();
    }

    public AddressItem getSelected() {
        if (items != null) {
            for (Object item : items) {
                if (item != null && ((AddressItem) item).isSelected()) {
                    return (AddressItem) item;
                }
            }
        }
        return null;
    }

    @Override
    protected String label(int position) {
        return ((AddressItem) items.get(position)).getLiveUrlName();
    }

    @Override
    protected boolean isCurrent(int position) {
        return ((AddressItem) items.get(position)).isSelected();
    }

    @Override
    protected int focusTaskKind() {
        return 14;
    }
}
