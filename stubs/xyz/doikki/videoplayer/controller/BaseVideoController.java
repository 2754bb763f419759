/*
 * Stand-in for DKPlayer's BaseVideoController: the control layer laid over a video view. It keeps
 * the screen-lock flag and hears the view's play state through setPlayState.
 */
package xyz.doikki.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.player.BaseVideoView;

public class BaseVideoController extends FrameLayout {
    public BaseVideoView mControlWrapper;
    public boolean mIsLocked;
    public int mPlayState;

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(BaseVideoView videoView) {
        this.mControlWrapper = videoView;
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public void setLocked(boolean locked) {
        this.mIsLocked = locked;
    }

    /** Called by the video view on every play-state change. */
    public void setPlayState(int playState) {
        this.mPlayState = playState;
    }
}
