/*
 * Control layer laid over the live player: it can be shown or hidden, marks a pending channel
 * switch, lets touch gestures through or not, and keeps the last play state the video view
 * reported. progressMode is on while the bar shows seekable progress instead of live time.
 */
package app.live.adapter;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class ControlView extends BaseVideoController {
    public static boolean progressMode;
    public int state;
    public boolean showing = true;
    public boolean pending;
    public boolean gestureEnabled = true;

    public ControlView(Context context) {
        super(context);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        setVisibility(showing ? VISIBLE : GONE);
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        this.state = playState;
    }

    // Number of control views laid over the player.
    public int getItemCount() {
        return getChildCount();
    }
}
