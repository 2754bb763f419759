/*
 * Handles focus changes on one tab view of the channel dialog.
 */
package app.live.ui;

import android.view.View;

import adapter.AdapterTask;

/**
 * 频道对话框焦点变化监听。
 * <p>
 * 获得焦点时：弹窗忙则刷新高亮并把焦点交给列表；
 * 否则清除适配器选中项，切换到 {@code tabIndex} 对应的 Tab（0 视为 2）并刷新高亮。
 * 失去焦点时把处理延后到下一帧。
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final ChannelDialog owner;
    public final int tabIndex;

    public FocusChangeHandler(ChannelDialog owner, int tabIndex) {
        this.owner = owner;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        ChannelDialog dlg = owner;
        if (hasFocus) {
            if (dlg.focusLocked) {
                dlg.notifyChanged();
                // While busy, focus is sent straight back to the list, so the tab cannot take
                // over focus.
                if (dlg.list != null) dlg.list.requestFocus();
                return;
            }
            dlg.focused = true;
            if (dlg.adapter != null) {
                int oldSel = dlg.adapter.selectedPosition;
                // The selection is cleared to -1, and the old row is rebound in a posted
                // AdapterTask; no runnable is posted while a scroll is already pending.
                if (oldSel >= 0) {
                    dlg.adapter.selectedPosition = -1;
                    if (!dlg.adapter.scrollPending && dlg.adapter.listView != null) {
                        dlg.adapter.listView.post(new AdapterTask(dlg.adapter, oldSel, 0));
                    }
                }
            }
            // Index 0 is treated as tab 2, so the dialog and the adapter never receive tab 0 from
            // this handler.
            int t = (tabIndex == 0) ? 2 : tabIndex;
            dlg.mode = t;
            // The dialog's mode is set before refreshRows and the adapter's setMode run,
            // so both see the new tab.
            dlg.refreshRows();
            if (dlg.adapter != null) dlg.adapter.setMode(t);
            dlg.notifyChanged();
        } else {
            View rootView = v;
            // 失焦处理延后到下一帧
            rootView.post(new ChannelDialogTask(dlg, 0));
        }
    }
}
