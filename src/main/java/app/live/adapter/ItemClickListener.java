/*
 * Click handler that ChannelAdapter attaches to each row, holding the position from bind time. It
 * casts the adapter's listener to PlayerRetryHandler, logs the click, applies that position as the
 * selection on the owner, and schedules auto-hide.
 */
package app.live.adapter;

import app.live.ui.LiveActionTarget;
import app.live.ui.PlayerRetryHandler;
import app.log.DebugState;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ChannelAdapter adapter;
    public final int position;

    public ItemClickListener(ChannelAdapter channelAdapter, int position) {
        this.adapter = channelAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // If the listener is not a PlayerRetryHandler, this cast throws ClassCastException.
        LiveActionTarget liveActionTarget = ((PlayerRetryHandler) this.adapter.listener).target;
        DebugState.logClick(view);
        liveActionTarget.applySelection(this.position);
        liveActionTarget.scheduleAutoHide();
    }
}
