/*
 * Rows of the fetched-lines dialog (dialog_select_remote2): one subscription URL each. The list's
 * item listener calls select(position), which marks the row and adds its URL to the stored
 * subscription list; selectedIndex is that row (-1 for none) and focusedPosition the focused row.
 */
package app.live.adapter;

import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import java.util.ArrayList;

public final class SubscribeData extends TextRowAdapter {
    public int selectedIndex = -1;
    public Object dialog;

    public void select(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        int last = selectedIndex;
        selectedIndex = position;
        if (last >= 0 && last != position) {
            notifyItemChanged(last);
        }
        notifyItemChanged(position);
        Object url = items.get(position);
        ArrayList saved = AppConfig.getSubscribeUrls();
        if (saved.contains(url)) {
            ToastUtils.show(2, "订阅列表已存在");
            return;
        }
        ArrayList updated = new ArrayList(saved);
        updated.add(url);
        AppConfig.setSubscribeUrls(updated);
        ToastUtils.show(0, "已添加至订阅列表");
    }

    @Override
    protected String label(int position) {
        return String.valueOf(items.get(position));
    }

    @Override
    protected boolean isCurrent(int position) {
        return selectedIndex == position;
    }

    @Override
    protected int focusTaskKind() {
        return 19;
    }
}
