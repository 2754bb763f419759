/*
 * Keeps the channel list's adapter selection in step with the scroll position. When the position
 * changes and the dialog is not busy, it clears the dialog's focused flag, moves selectedPosition,
 * rebinds the old and new rows and refreshes the highlight.
 */
package app.live.ui;

import adapter.LiveChannelAdapter;
import app.live.adapter.ChannelScrollListener;
import app.ui.overlay.OnPositionChangeListener;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

/**
 * 列表位置变化时（弹窗不忙时）清除 focused 标记，
 * 更新适配器选中项并刷新焦点高亮。
 */
public final class ScrollStateListener implements OnPositionChangeListener, ChannelScrollListener {
    public final ChannelDialog owner;

    public ScrollStateListener(ChannelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(CustomRecyclerView rv, int position) {
        ChannelDialog dlg = this.owner;
        // While the dialog is busy, position changes are ignored entirely, so neither the
        // selection nor the highlight changes.
        if (!dlg.focusLocked) {
            dlg.focused = false;
            LiveChannelAdapter a = dlg.adapter;
            int prevSel = a.selectedPosition;
            if (position != prevSel) {
                a.selectedPosition = position;
                // Both rows are notified so that the old row loses its selected look and the new
                // row gains it; when the position is unchanged, nothing is rebound.
                a.notifyItem(prevSel);
                a.notifyItem(a.selectedPosition);
            }
            dlg.notifyChanged();
        }
    }
}
