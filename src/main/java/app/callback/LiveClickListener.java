/*
 * One OnClickListener class serves three views of LivePlayActivity, chosen by id, and every branch
 * reads and changes activity state directly. Toggling the lock also restarts the auto-hide of the
 * controls. In portrait this goes through the shared infoPanel; otherwise it goes through the
 * activity's hideControlsTask.
 */
package app.callback;

import app.runtime.DelayedTask;
import app.runtime.ToastUtils;

import android.os.Handler;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Click handlers of LivePlayActivity: id 0 toggles the screen lock, id 1 toggles
 * the orientation, any other id toggles the portrait panel.
 */
public final class LiveClickListener implements View.OnClickListener {

    public final int id;
    public final LivePlayActivity activity;

    public LiveClickListener(LivePlayActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0: {
                LivePlayActivity activity = this.activity;
                BaseVideoController baseVideoController = activity.videoController;
                // Without a video controller the click is ignored, and no toast is shown.
                if (baseVideoController != null) {
                    boolean lock = !baseVideoController.isLocked();
                    activity.videoController.setLocked(lock);
                    activity.refreshLockIcon();
                    activity.refreshControls();
                    ToastUtils.show(2, lock ? "已锁屏" : "已解锁");
                    // In portrait with an info panel present, the panel's own timer handles
                    // hiding. Otherwise hideControlsTask is rescheduled, and removing it first
                    // keeps a single pending run, 5 s after the last tap.
                    if (!activity.isLandscape() && LivePlayActivity.infoPanel != null) {
                        LivePlayActivity.infoPanel.resetHideTimer();
                    } else {
                        Handler handler = activity.handler;
                        DelayedTask task = activity.hideControlsTask;
                        handler.removeCallbacks(task);
                        handler.postDelayed(task, 5000L);
                    }
                }
                return;
            }
            case 1: {
                LivePlayActivity activity = this.activity;
                String str = LivePlayActivity.TAG;
                // Orientation changes are refused while several windows are shown.
                if (activity.isMultiScreen()) {
                    ToastUtils.show(2, "多屏模式下请保持横屏");
                } else {
                    activity.keepControlsVisible();
                    // 6 and 7 are ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE and
                    // SCREEN_ORIENTATION_SENSOR_PORTRAIT, so landscape flips to portrait and
                    // portrait to landscape.
                    activity.setRequestedOrientation(activity.isLandscape() ? 7 : 6);
                }
                return;
            }
            default: {
                LivePlayActivity activity = this.activity;
                String str = LivePlayActivity.TAG;
                // The panel toggles only in portrait; in landscape the click does nothing.
                if (!activity.isLandscape()) {
                    activity.keepControlsVisible();
                    activity.setPanelExpanded(!activity.panelExpanded);
                }
                return;
            }

        }
    }
}
