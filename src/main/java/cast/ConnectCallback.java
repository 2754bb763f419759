/*
 * Set-URI step of a cast: once the renderer has taken the URL it is told to play; if it refused,
 * the dialog's push ends with a toast.
 */
package cast;

import app.dlna.ActionCallback;
import app.live.ui.CastDialog;
import app.runtime.ToastUtils;

public final class ConnectCallback implements ActionCallback {
    public final CastDialog dialog;

    public ConnectCallback(CastDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        if (dialog.castClient == null) {
            dialog.casting = false;
            dialog.pending = false;
            return;
        }
        dialog.castClient.play(new DeviceHandle(dialog));
    }

    @Override
    public void onFailure(String message) {
        dialog.casting = false;
        dialog.pending = false;
        ToastUtils.show(1, "投屏失败：" + message);
    }
}
