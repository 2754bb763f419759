/*
 * Play step of a cast: once the renderer plays, it is sent to the local position when the dialog
 * can resume there, else the cast is done; if it refused, the dialog's push ends with a toast.
 */
package cast;

import app.dlna.ActionCallback;
import app.live.ui.CastDialog;
import app.live.ui.ImageLoadRequest;
import app.runtime.ToastUtils;

public final class DeviceHandle implements ActionCallback {
    public final CastDialog dialog;

    public DeviceHandle(CastDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        if (dialog.canResume && dialog.castClient != null) {
            dialog.castClient.seek(dialog.position, new ImageLoadRequest(dialog, 0, dialog.position));
        } else {
            dialog.onCastSucceeded();
        }
    }

    @Override
    public void onFailure(String message) {
        dialog.casting = false;
        dialog.pending = false;
        ToastUtils.show(1, "投屏失败：" + message);
    }
}
