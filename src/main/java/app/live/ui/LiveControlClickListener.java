/*
 * Routes taps on the live control overlay to LiveController by the kind fixed at construction.
 * Kinds 0 and unknown hide the controls, 1 opens the channel list, 6 opens settings and 7 opens
 * the EPG. Kinds 2 to 5 cycle the decoder, source, scale and speed through the static InfoPanel
 * and key handler on LivePlayActivity. Those four do nothing while the controller is locked or no
 * InfoPanel exists, and otherwise end by restarting the hide timer.
 */
package app.live.ui;

import android.view.View;

import app.player.PlayerConfig;
import app.runtime.AppConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/** Plain onClick(View) listener wrapper for one LiveController control. */
public final class LiveControlClickListener implements View.OnClickListener {

        public final LiveController owner;
        public final int kind;

        public LiveControlClickListener(LiveController owner, int kind) {
            this.owner = owner;
            this.kind = kind;
        }

        @Override
        public final void onClick(View view) {
            switch (kind) {
                case 0 -> owner.hideControls();
                case 1 -> { LiveController c = owner; LiveController.resetState(); c.showChannelList(); }
                case 2 -> { LiveController c = owner;
        if (c.isLocked())
            return;
        final InfoPanel ip = LivePlayActivity.infoPanel;
        if (ip == null)
            return;
        if (LivePlayActivity.actionTarget != null) {
            int mode;
            LivePlayActivity livePlayActivity = ip.activity;
            // In multi-video mode the current view's decoder takes priority, and a negative value
            // there falls back to the global decoder.
            if (livePlayActivity.isMultiVideo() && livePlayActivity.getVideoView() != null) {
                mode = livePlayActivity.getVideoView().getMultiVideoPL();
                if (mode < 0)
                    mode = PlayerConfig.getDecoder();
            } else {
                mode = PlayerConfig.getDecoder();
            }
            // Valid modes are 0 to 7, and an out-of-range value is replaced by the cached decoder
            // before stepping. The modulo then wraps the cycle, so 3 becomes 4 and 7 becomes 0.
            if (mode < 0 || mode > 7)
                mode = PlayerConfig.getCachedDecoder();
            mode = ++mode % 8;
            LivePlayActivity.actionTarget.setPlayerType(mode);
            if (ip.decoderText != null)
                ip.decoderText.setText(PlayerConfig.getDecoderName());
        }
        c.restartHideTimer(); }
                case 3 -> { LiveController c = owner;
        if (c.isLocked())
            return;
        final InfoPanel ip = LivePlayActivity.infoPanel;
        if (ip == null)
            return;
        // After the switch the panel adopts the controller's current channel; without a
        // playController it keeps its old one.
        ip.activity.switchSource();
        if (LivePlayActivity.controller != null)
            ip.channel = LivePlayActivity.controller.currentChannel;
        c.restartHideTimer(); }
                case 4 -> { LiveController c = owner;
        if (c.isLocked())
            return;
        final InfoPanel ip = LivePlayActivity.infoPanel;
        if (ip == null)
            return;
        if (LivePlayActivity.actionTarget != null) {
            // A negative mode counts as 0, so the first press gives 1, and the cycle has seven
            // values, so 6 wraps to 0. The result goes to the activity, the key handler and
            // PlayerConfig.scaleType, so the label from getScaleName matches.
            int mode = ip.activity.scaleMode;
            if (mode < 0)
                mode = 0;
            mode = ++mode % 7;
            ip.activity.scaleMode = mode;
            LivePlayActivity.actionTarget.handleAction(mode);
            PlayerConfig.scaleType = mode;
            if (ip.scaleText != null)
                ip.scaleText.setText(PlayerConfig.getScaleName());
        }
        c.restartHideTimer(); }
                case 5 -> { LiveController c = owner;
        if (c.isLocked())
            return;
        final InfoPanel ip = LivePlayActivity.infoPanel;
        if (ip == null)
            return;
        // Speed rises in config-defined bands: below 1.0 by speedStepLow, below speedThreshold by
        // speedStepMid and below speedMax by speedStepHigh. At or above speedMax it wraps to
        // speedMin, and it is saved only when a playController exists.
        if (ip.speed < 1.0F)
            ip.speed += AppConfig.getInstance().speedStepLow;
        else if (ip.speed < AppConfig.getInstance().speedThreshold)
            ip.speed += AppConfig.getInstance().speedStepMid;
        else if (ip.speed < AppConfig.getInstance().speedMax)
            ip.speed += AppConfig.getInstance().speedStepHigh;
        else
            ip.speed = AppConfig.getInstance().speedMin;
        if (ip.activity.getVideoView() != null)
            ip.activity.getVideoView().setSpeed(ip.speed);
        if (ip.speedText != null)
            ip.speedText.setText(InfoPanel.formatSpeed(ip.speed));
        final String ck = LivePlayActivity.controller != null ? "GET_VIDEO_SPEED" : null;
        if (ck != null)
            AppConfig.getInstance().save(ip.speed, ck);
        c.restartHideTimer(); }
                case 6 -> owner.showSettings();
                case 7 -> owner.showEpg();
                default -> owner.hideControls();
            }
        }
    }
