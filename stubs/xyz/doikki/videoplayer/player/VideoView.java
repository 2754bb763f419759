/*
 * Stand-in for the fork's VideoView: a BaseVideoView that also remembers the decoder (PL) and
 * scale (SC) picked for it as a multi-window pane, can rebind its render view to the current
 * engine, names the key a stream's picked track is remembered under, and shows an audio
 * wallpaper view while an audio-only stream plays.
 */
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.orhanobut.hawk.Hawk;

public class VideoView extends BaseVideoView {
    /** -1 means no per-window choice. */
    public int multiVideoPL = -1;
    public int multiVideoSC = -1;
    public View audioWallpaperView;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMultiVideoPL() {
        return multiVideoPL;
    }

    public void setMultiVideoPL(int multiVideoPL) {
        this.multiVideoPL = multiVideoPL;
    }

    public int getMultiVideoSC() {
        return multiVideoSC;
    }

    public void setMultiVideoSC(int multiVideoSC) {
        this.multiVideoSC = multiVideoSC;
    }

    /** Hands the current render view to the current engine again, after a render change. */
    public void rebindRenderDisplay() {
        if (mRenderView != null && mMediaPlayer != null) {
            mRenderView.attachToPlayer(mMediaPlayer);
        }
    }

    /** The key under which the track picked for the current stream is remembered. */
    public String getTrackMemoryKey() {
        return "track_" + mUrl;
    }

    /**
     * With the app's "audioWallpaper" switch on, the wallpaper shows while playing a stream that
     * has reported no picture size.
     */
    public void updateAudioWallpaperVisibility() {
        if (audioWallpaperView != null) {
            boolean audioOnly = Hawk.get("audioWallpaper", false) && isInPlaybackState() && mVideoSize[0] <= 0;
            audioWallpaperView.setVisibility(audioOnly ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        updateAudioWallpaperVisibility();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        updateAudioWallpaperVisibility();
    }
}
