/*
 * Each click moves either the decode index (kind 0) or the aspect ratio index (any other kind) of
 * its PlayerInfoPanel to the next value and relabels the matching view.
 */
package app.live.ui;

import android.view.View;

import app.log.LiveConfigUtils;

/** 点击时把对应选项序号加一，越界后回到 -1 */
public final class OptionCycleListener implements View.OnClickListener {
    public final int kind;
    public final PlayerInfoPanel host;
    public final String[] options;

    public OptionCycleListener(PlayerInfoPanel host, String[] options, int kind) {
        this.kind = kind;
        this.host = host;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PlayerInfoPanel decodeHost = this.host;
                int decodeIndex = decodeHost.deIndex;
                decodeIndex++;
                // Values run from -1 to length minus 2. With four names the index goes 0, 1, 2,
                // then reaches 3, hits the limit and wraps to -1.
                if (decodeIndex >= LiveConfigUtils.DECODE_MODE_NAMES.length - 1) decodeIndex = -1;
                decodeHost.deIndex = decodeIndex;

                PlayerInfoPanel.setCyclingText(decodeHost.deValueView, this.options, decodeIndex);
                break;

            default:
                PlayerInfoPanel ratioHost = this.host;
                int ratioIndex = ratioHost.scIndex;
                ratioIndex++;

                if (ratioIndex >= LiveConfigUtils.ASPECT_RATIO_NAMES.length - 1) ratioIndex = -1;
                ratioHost.scIndex = ratioIndex;

                // The label is picked from this listener's options array, while the wrap limit
                // comes from ASPECT_RATIO_NAMES.
                PlayerInfoPanel.setCyclingText(ratioHost.scValueView, this.options, ratioIndex);
                break;
        }
    }
}
