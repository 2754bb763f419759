/*
 * Click handler for one player's RTSP or RTP mode row in the FCC dialog. Each click moves that
 * slot to the next of three modes, redraws the labels and saves at once.
 */
package app.live.ui;

import android.view.View;

// 单个 RTSP/RTP 模式按钮：点击循环切换模式
public final class ToggleClickListener implements View.OnClickListener {
    public final FccSettingsDialog owner;
    /**
     * Selects which of the owner's two mode arrays this row edits, and index selects the player
     * slot (0 to 3).
     */
    public final boolean isRtsp;
    public final int index;

    public ToggleClickListener(FccSettingsDialog owner, boolean isRtsp, int index) {
        this.owner = owner; this.isRtsp = isRtsp; this.index = index;
    }

    @Override
    public final void onClick(View v) {
        FccSettingsDialog d = owner;
        boolean isRtsp = this.isRtsp;
        int index = this.index;
        if (isRtsp) {
            int m = d.rtspModes[index];
            // A stored value outside 0 to 2 is treated as 0, so it moves to 1. A normal cycle runs
            // 0 to 1, 1 to 2 and 2 back to 0.
            if (m < 0 || m > 2) m = 0;
            d.rtspModes[index] = (m + 1) % 3;
        } else {
            int m = d.rtpModes[index];
            if (m < 0 || m > 2) m = 0;
            d.rtpModes[index] = (m + 1) % 3;
        }
        // Labels are redrawn before saving so the row shows the new mode even if persisting is
        // slow.
        d.refreshLabels();
        d.saveSettings();
    }
}
