/*
 * Long-press handler that, unless the controller is locked, passes the press to the shared
 * InfoPanel and restarts the hide timer.
 */
package app.live.ui;

import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/** View.OnLongClickListener wrapper for the TV live control overlay. */
public final class LiveLongClickListener implements View.OnLongClickListener {

        public final LiveController owner;

        public LiveLongClickListener(LiveController owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onLongClick(View view) {
            if (!owner.isLocked()) {
                InfoPanel ic = LivePlayActivity.infoPanel;
                if (ic != null) {
                    ic.handleLongClick();
                    owner.restartHideTimer();
                }
            }
            // Reports the event consumed even when locked or without a panel, so no ordinary click
            // follows the long press.
            return true;
        }
    }
