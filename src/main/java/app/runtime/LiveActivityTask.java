/*
 * Posted to the live screen's UI thread when a changed player setting concerns the decoder in use
 * (PlayerConfigHelper.refreshPlayerView, kind 2): the player is rebuilt with the new setting.
 */
package app.runtime;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class LiveActivityTask implements Runnable {
    public final LivePlayActivity activity;
    public final int kind;

    public LiveActivityTask(LivePlayActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshPlayer();
        }
    }
}
