/*
 * Reloads the live player through the bound target's activity, but only when the current player
 * setting matches the condition that kind selects.
 */
package app.live.ui;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import adapter.OptionAction;
import adapter.OptionChangeAction;
import adapter.OptionToggleAction;
import app.player.PlayerConfig;
import app.player.PlayerConfigHelper;

public final class PlayerRetryHandler implements OptionAction, OptionChangeAction, OptionToggleAction {
    public final int kind;
    public final LiveActionTarget target;

    public PlayerRetryHandler(LiveActionTarget liveActionTarget, int i) {
        this.kind = i;
        this.target = liveActionTarget;
    }

    /**
     * Kind 0 reloads only for modes 3 and 4 (EXO), kind 4 only for modes 1 and 2 (IJK), and any
     * other kind only for the MPV modes 5 and 6; in all other cases nothing happens.
     */
    public final void retryPlayback() {
        switch (this.kind) {
            case 0: {
                LiveActionTarget actionTarget = this.target;
                actionTarget.getClass();
                int mode = PlayerConfig.getCachedDecoder();
                if (mode == 3 || mode == 4) {
                    LivePlayActivity livePlayActivity = actionTarget.activity;
                    // In every branch, reloadPending is set before reloadPlayer is called, so the
                    // flag is already true during that call.
                    livePlayActivity.reloadPending = true;
                    livePlayActivity.reloadPlayer();
                }
                return;
            }
            case 4: {
                LiveActionTarget actionTarget2 = this.target;
                actionTarget2.getClass();
                int mode = PlayerConfig.getCachedDecoder();
                if (mode == 1 || mode == 2) {
                    LivePlayActivity livePlayActivity = actionTarget2.activity;
                    livePlayActivity.reloadPending = true;
                    livePlayActivity.reloadPlayer();
                }
                return;
            }
            default: {
                LiveActionTarget actionTarget3 = this.target;
                actionTarget3.getClass();
                if (PlayerConfigHelper.isGpuPlayerType()) {
                    LivePlayActivity livePlayActivity = actionTarget3.activity;
                    livePlayActivity.reloadPending = true;
                    livePlayActivity.reloadPlayer();
                }
                return;
            }
        }
    }
}
