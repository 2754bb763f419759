/*
 * Runs one of two actions on the player menu dialog. Mode 0 dismisses it. Any other mode clears
 * the name and URL inputs on every page type except 3. It then selects the list row equal to
 * AppConfig' current value and refreshes the dialog's watchers.
 */
package app.live.ui;

import app.runtime.AppConfig;

/**
 * 播放器菜单弹窗任务：模式 0 关闭弹窗，
 * 其余按页面类型清空输入框，并把列表选中项定位到当前值。
 */
public final class DismissOrRefreshTask implements Runnable {
    public final int mode;
    public final PlayerMenuDialog owner;

    public DismissOrRefreshTask(PlayerMenuDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                owner.dismiss();
                break;
            }
            default: {
                PlayerMenuDialog dlg = this.owner;
                // Page type 3 keeps whatever is in the name and URL inputs.
                if (dlg.state.pageType != 3) {
                    dlg.nameInput.setText("");
                    dlg.urlInput.setText("");
                }
                int sel = 0;
                if (dlg.items != null && !dlg.items.isEmpty()) {
                    String curValue = AppConfig.getInstance().getCurrentValue();
                    // If the current value is not in the list, indexOf gives -1 and the selection
                    // falls back to row 0; an empty or null list also selects row 0.
                    sel = dlg.items.indexOf(curValue);
                    if (sel < 0) sel = 0;
                }
                PlayerMenuHelper.applySelection(dlg.listView, sel);
                PlayerMenuHelper.refreshWatchers(dlg);
                break;
            }
        }
    }
}
