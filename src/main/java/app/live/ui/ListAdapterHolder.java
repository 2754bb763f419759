/*
 * Holds the fetched-lines picker of the live screen: castHost, a ScriptListDialog in its bare mode
 * listing SubscribeData rows, built on first use by ActionClickListener action 3. select marks the
 * row of an item of that list, and null clears the selection.
 */
package app.live.ui;

import app.live.adapter.SubscribeData;

public final class ListAdapterHolder {
    public ScriptListDialog castHost;

    public void select(Object item) {
        if (castHost == null) {
            return;
        }
        SubscribeData data = (SubscribeData) castHost.source;
        int last = data.selectedIndex;
        data.selectedIndex = item == null ? -1 : data.items.indexOf(item);
        if (last >= 0) {
            data.notifyItemChanged(last);
        }
        if (data.selectedIndex >= 0) {
            data.notifyItemChanged(data.selectedIndex);
        }
    }
}
