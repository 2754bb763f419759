/*
 * Handles clicks for several EpgEditDialog buttons, chosen by the tag fixed at construction: 0
 * opens a file picker with request code 1006, 1 resets the fields, 2 dismisses the dialog, and any
 * other tag saves.
 */
package app.live.ui;

import android.content.Intent;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/** 按 tag 分发 {@link EpgEditDialog} 的按钮点击：0 选择文件，2 关闭。 */
public final class DialogClickListener implements View.OnClickListener {
    public final int tag;
    public final EpgEditDialog owner;

    public DialogClickListener(EpgEditDialog owner, int tag) {
        this.tag = tag; this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (tag) {
            case 0: {
                EpgEditDialog d = owner;
                // Any exception thrown while starting the picker is caught here instead of
                // escaping the click handler.
                try {
                    Intent it = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
                    LivePlayActivity act = d.activity;
                    if (act instanceof LivePlayActivity) {
                        act.launchForResult(1006, it);
                    } else {
                        act.startActivityForResult(Intent.createChooser(it, "选择文件"), 1006);
                    }
                } catch (Exception e) {
                    androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("打开文件管理器失败："), 2);
                }
                break;
            }
            case 1:
                owner.reset();
                break;
            case 2:
                owner.dismiss();
                break;
            // Every tag outside 0 to 2 falls through to save, so a new button needs its own case
            // to avoid triggering a save.
            default:
                owner.save();
                break;
        }
    }
}
