/*
 * Stand-in for DKPlayer's AbstractPlayer: the engine interface that the video view drives. An
 * engine takes a data source, prepares and plays it, and reports what happens to the view through
 * the PlayerEventListener.
 */
package xyz.doikki.videoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.Map;

public abstract class AbstractPlayer {
    /** Info codes passed to onInfo. */
    public static final int MEDIA_INFO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public PlayerEventListener mPlayerEventListener;

    public abstract void initPlayer();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setSpeed(float speed);

    /** True when the engine scales the picture itself instead of the render view. */
    public boolean isScaleTypeHandledByPlayer() {
        return false;
    }

    public void setScaleType(int scaleType) {
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.mPlayerEventListener = listener;
    }

    public interface PlayerEventListener {
        void onError();

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);

        void onTrackList(List tracks);
    }
}
