/*
 * Posted after speech cues are set on a subtitle view: restyles the view with the current subtitle
 * settings, unless the settings were refreshed again since the cues were drawn (render token
 * changed), in which case the newer draw does it.
 */
package app.log;

import androidx.media3.ui.SubtitleView;

public final class CueTask implements Runnable {
    public final int renderToken;
    public final SubtitleView view;
    public final int style;
    public final int mode;

    public CueTask(int renderToken, SubtitleView view, int style, int mode) {
        this.renderToken = renderToken;
        this.view = view;
        this.style = style;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (renderToken != DebugState.renderToken) {
            return;
        }
        DebugState.applyStyle(view, null);
    }
}
