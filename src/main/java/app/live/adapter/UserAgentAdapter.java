/*
 * Rows of UserAgentDialog's User-Agent list (live_ua_list): one AddressItem name each. liveUrlIndex
 * is on while the entry RevokePlus is being edited in the dialog's inputs; focusedPosition is the
 * focused row; the row of the agent in use is marked. The dialog's list listener handles the
 * clicks.
 */
package app.live.adapter;

import com.github.tvbox.osc.bean.AddressItem;

public final class UserAgentAdapter extends TextRowAdapter {
    public boolean needsRefresh;
    public boolean liveUrlIndex;
    public AddressItem RevokePlus;

    @Override
    protected String label(int position) {
        return ((AddressItem) items.get(position)).getLiveUrlName();
    }

    @Override
    protected boolean isCurrent(int position) {
        // The agent that the live requests use now.
        return ((AddressItem) items.get(position)).getLiveUrl().equals(activity.headers.get("User-Agent"));
    }

    @Override
    protected int focusTaskKind() {
        return 15;
    }
}
