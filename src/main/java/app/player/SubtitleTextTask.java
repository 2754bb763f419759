/*
 * Runnable that delivers subtitle text from an MpvPlayer to the display. Type 0 hands the text to
 * MpvPlayer.setSubtitleText. Type 1 shows it as a single cue unless the player is unavailable,
 * subtitles are hidden or the text is empty. Any other type shows non-empty text and clears the
 * display for empty text, and it does not check subsHidden.
 */
package app.player;

import android.text.TextUtils;

import app.log.DebugState;
import store.SubtitleCue;

import java.util.ArrayList;

public final class SubtitleTextTask implements Runnable {
    public final int type;
    public final MpvPlayer owner;
    public final String text;

    public SubtitleTextTask(MpvPlayer owner, String text, int type) {
        this.type = type;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                MpvPlayer.setSubtitleText(owner, text);
                return;
            case 1:
                MpvPlayer player = owner;
                String txt = text;
                if (!player.isAvailable()) return;
                if (player.subsHidden) return;
                if (TextUtils.isEmpty(txt)) return;
                ArrayList<SubtitleCue> cues = new ArrayList<>();
                // Only the text varies. All other constructor arguments are the same in both
                // branches, so a change to the cue's style must be made in both places.
                cues.add(new SubtitleCue(txt, null, null, null,
                        -3.4028235E38f, Integer.MIN_VALUE, Integer.MIN_VALUE,
                        -3.4028235E38f, Integer.MIN_VALUE, Integer.MIN_VALUE,
                        -3.4028235E38f, -3.4028235E38f, -3.4028235E38f,
                        false, -16777216, Integer.MIN_VALUE, 0.0f, 0));
                DebugState.showSubtitles(cues);
                return;
            default:
                MpvPlayer player2 = owner;
                if (player2.isAvailable()) {
                    String txt2 = text;
                    // Unlike type 1, empty text clears the display instead of returning, so this
                    // kind can remove a line that is no longer current.
                    if (!TextUtils.isEmpty(txt2)) {
                        ArrayList<SubtitleCue> cues2 = new ArrayList<>();
                        cues2.add(new SubtitleCue(txt2, null, null, null,
                                -3.4028235E38f, Integer.MIN_VALUE, Integer.MIN_VALUE,
                                -3.4028235E38f, Integer.MIN_VALUE, Integer.MIN_VALUE,
                                -3.4028235E38f, -3.4028235E38f, -3.4028235E38f,
                                false, -16777216, Integer.MIN_VALUE, 0.0f, 0));
                        DebugState.showSubtitles(cues2);
                    } else {
                        DebugState.clearSubtitles();
                    }
                }
                return;
        }
    }
}
