/*
 * Posted after translated cues are set on the live subtitle view: restyles the view unless newer
 * subtitles (another session id) have replaced these in the meantime.
 */
package app.log;

import androidx.media3.ui.SubtitleView;

public final class LiveRefreshTask implements Runnable {
    public final int sessionId;
    public final SubtitleView view;
    public final int textSize;
    public final int mode;

    public LiveRefreshTask(int sessionId, SubtitleView view, int textSize, int mode) {
        this.sessionId = sessionId;
        this.view = view;
        this.textSize = textSize;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (sessionId != DebugState.activeSessionId) {
            return;
        }
        DebugState.applyStyle(view, null);
    }
}
