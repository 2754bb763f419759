/*
 * Handles clicks in the EPG dialog by action number. Action 0 toggles the saved EPG-follows-list
 * setting, 1 to 3 set the format string, and any other value opens the edit dialog with null.
 * Every branch then posts a PressCancelTask to the clicked view, as a released touch would.
 */
package app.live.ui;

import android.view.View;

import app.runtime.AppConfig;
import app.runtime.EpgSources;

public final class EpgActionClickListener implements View.OnClickListener {
    public final int action;   // 0 = EPG 跟随列表开关，1..3 = 设置对应格式，其他 = 新建
    public final EpgDialog owner;

    public EpgActionClickListener(EpgDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                EpgDialog dialog = this.owner;
                // 切换"EPG 跟随列表"开关并持久化，再按新状态决定是否立即下载
                AppConfig.getInstance();
                // The setting is read before being saved inverted, so following holds the old
                // value, and a download starts only when the switch goes from off to on.
                boolean following = AppConfig.isEpgFollowList();
                ConcatUtils.saveBoolean("EPG跟随列表", !following);
                if (!following) {
                    EpgSources.startEpgDownload(dialog.activity);
                }
                view.post(new PressCancelTask(dialog, 1, view, 1));
                break;
            case 1:
                EpgDialog xmlDialog = this.owner;
                xmlDialog.setFormat("XML");
                // view 为空时不投递回调
                if (view != null) view.post(new PressCancelTask(xmlDialog, 1, view, 0));
                break;
            case 2:
                EpgDialog diypDialog = this.owner;
                diypDialog.setFormat("DIYP");
                if (view != null) view.post(new PressCancelTask(diypDialog, 1, view, 0));
                break;
            case 3:
                EpgDialog sptvDialog = this.owner;
                sptvDialog.setFormat("SPTV");
                if (view != null) view.post(new PressCancelTask(sptvDialog, 1, view, 0));
                break;
            // Any action outside 0 to 3, negatives included, lands here.
            default:
                EpgDialog editDialog = this.owner;
                editDialog.openEditDialog(null);
                if (view != null) view.post(new PressCancelTask(editDialog, 1, view, 0));
        }
    }
}
