/*
 * Handles the SubscribeEditDialog buttons, chosen by the action fixed at construction: 0 clears
 * the form, 1 fills it from the clipboard text the way a remote address event does, 2 builds the
 * QR code of the local server's address (RequestTask 0) so a phone can send the fields, and any
 * other value saves.
 */
package app.live.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.callback.RequestTask;
import app.event.MessageEvent;
import app.runtime.ToastUtils;

public final class EditDialogClickListener implements View.OnClickListener {
    public final int action;
    public final SubscribeEditDialog owner;

    public EditDialogClickListener(SubscribeEditDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                owner.refresh(new MessageEvent(22, null));
                break;
            case 1: {
                ClipboardManager clipboard = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                    ToastUtils.show(2, "剪贴板为空");
                    break;
                }
                owner.refresh(new MessageEvent(2, clip.getItemAt(0).getText().toString()));
                break;
            }
            case 2:
                // The QR code is square: RequestTask 0 uses its generation as both sides.
                kotlin.collections.BackgroundExecutors.queueSerial(new RequestTask(owner.activity, 400, 0));
                break;
            default:
                owner.save();
                break;
        }
    }
}
