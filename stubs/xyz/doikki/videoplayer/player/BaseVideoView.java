/*
 * Stand-in for DKPlayer's BaseVideoView (the fork used by this app): a FrameLayout that makes an
 * engine from its PlayerFactory, shows the RenderViewFactory's view, plays the URL and headers it
 * is given, and tracks the play state, which it passes to its controller and state listeners.
 * The fork's multi-window seek state (mode, progress and time-shift window) is kept here too.
 */
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;

/**
 * Drives one engine through a play cycle: startPlay builds a fresh engine from mPlayerFactory,
 * binds or creates the render view, restores any saved position and prepares the URL, then engine
 * callbacks move mCurrentPlayState. Every change goes through setPlayState to the controller and
 * to a copy of the listener list. Start, pause, resume, seek and speed reach the engine only in a
 * playback state, so calls made while idle, preparing, completed or failed are dropped, or start
 * turns them into a new startPlay.
 */
public class BaseVideoView extends FrameLayout implements AbstractPlayer.PlayerEventListener {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    /** Positions saved by saveProgress, by progress key (or URL). */
    public static final HashMap<String, Long> savedProgress = new HashMap<>();

    public AbstractPlayer mMediaPlayer;
    public PlayerFactory mPlayerFactory = AndroidMediaPlayerFactory.create();
    public RenderViewFactory mRenderViewFactory = TextureRenderViewFactory.create();
    public IRenderView mRenderView;
    public BaseVideoController mVideoController;
    public final FrameLayout mPlayerContainer;
    public String mUrl;
    public Map<String, String> mHeaders;
    public String mProgressKey;
    public long mCurrentPosition;
    public int mCurrentPlayState = STATE_IDLE;
    public int mCurrentScreenScaleType;
    public float mSpeed = 1f;
    public int[] mVideoSize = {0, 0};
    public List mTrackList;
    public final ArrayList<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<>();

    public int multiSeekMode;
    public int multiSeekProgressSec = -1;
    public long multiShiYiStartSec;
    public long multiShiYiEndSec;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayerContainer = new FrameLayout(context);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        this.mUrl = url;
        this.mHeaders = headers;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setPlayerFactory(PlayerFactory playerFactory) {
        this.mPlayerFactory = playerFactory;
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        this.mRenderViewFactory = renderViewFactory;
    }

    public IRenderView getmRenderView() {
        return mRenderView;
    }

    public AbstractPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Starts from idle or after an error, otherwise resumes the prepared engine. */
    public void start() {
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED || mMediaPlayer == null) {
            startPlay();
        } else if (isInPlaybackState()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void startPlay() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = mPlayerFactory.createPlayer(getContext());
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        mMediaPlayer.setSpeed(mSpeed);
        if (mRenderView == null) {
            initRenderView();
        } else {
            mRenderView.attachToPlayer(mMediaPlayer);
        }
        // Saved positions live in the static in-memory savedProgress map, shared by every view in
        // the process, whereas DKPlayer reads them from the ProgressManager set in its
        // VideoViewConfig.
        Long saved = savedProgress.get(progressKey());
        mCurrentPosition = saved != null ? saved : 0L;
        mMediaPlayer.setDataSource(mUrl, mHeaders);
        mMediaPlayer.prepareAsync();
        setPlayState(STATE_PREPARING);
    }

    /** Replaces the render view with a new one from the factory, bound to the engine if any. */
    public void initRenderView() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
            mRenderView = null;
        }
        if (mRenderViewFactory == null) {
            return;
        }
        mRenderView = mRenderViewFactory.createRenderView(getContext());
        if (mMediaPlayer != null) {
            mRenderView.attachToPlayer(mMediaPlayer);
        }
        mRenderView.setScaleType(mCurrentScreenScaleType);
        if (mVideoSize[0] > 0) {
            mRenderView.setVideoSize(mVideoSize[0], mVideoSize[1]);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (mRenderView.getView() != null) {
            mPlayerContainer.addView(mRenderView.getView(), 0, params);
        }
    }

    public boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /**
     * This stub never requests or abandons audio focus, whereas DKPlayer also gives up audio focus
     * when the view is released.
     */
    public void release() {
        if (mCurrentPlayState == STATE_IDLE) {
            return;
        }
        saveProgress();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
            mRenderView = null;
        }
        mCurrentPosition = 0L;
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            return mCurrentPosition;
        }
        return 0L;
    }

    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0L;
    }

    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (isInPlaybackState()) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public void setProgressKey(String progressKey) {
        this.mProgressKey = progressKey;
    }

    private String progressKey() {
        return mProgressKey != null ? mProgressKey : mUrl;
    }

    /** Remembers the position of on-demand media so the next start of the same key resumes it. */
    public void saveProgress() {
        String key = progressKey();
        if (key != null && getDuration() > 0L) {
            savedProgress.put(key, getCurrentPosition());
        }
    }

    public void setScreenScaleType(int screenScaleType) {
        mCurrentScreenScaleType = screenScaleType;
        if (mRenderView != null) {
            mRenderView.setScaleType(screenScaleType);
        }
    }

    /** Records the scale type for the next render view without touching the current one. */
    public void setCurrentScreenScaleType(int screenScaleType) {
        mCurrentScreenScaleType = screenScaleType;
    }

    public int[] getVideoSize() {
        return mVideoSize;
    }

    public int getMultiSeekMode() {
        return multiSeekMode;
    }

    public void setMultiSeekMode(int mode) {
        this.multiSeekMode = mode;
    }

    public int getMultiSeekProgressSec() {
        return multiSeekProgressSec;
    }

    public void setMultiSeekProgressSec(int sec) {
        this.multiSeekProgressSec = sec;
    }

    public long getMultiShiYiStartSec() {
        return multiShiYiStartSec;
    }

    public void setMultiShiYiStartSec(long sec) {
        this.multiShiYiStartSec = sec;
    }

    public long getMultiShiYiEndSec() {
        return multiShiYiEndSec;
    }

    public void setMultiShiYiEndSec(long sec) {
        this.multiShiYiEndSec = sec;
    }

    public void clearMultiSeekState() {
        multiSeekMode = 0;
        multiSeekProgressSec = -1;
        multiShiYiStartSec = 0L;
        multiShiYiEndSec = 0L;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.remove(listener);
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
        if (mCurrentPosition > 0L) {
            mMediaPlayer.seekTo(mCurrentPosition);
        }
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onError() {
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onCompletion() {
        mCurrentPosition = 0L;
        String key = progressKey();
        if (key != null) {
            savedProgress.remove(key);
        }
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onInfo(int what, int extra) {
        // MEDIA_INFO_VIDEO_ROTATION_CHANGED is not handled here, whereas DKPlayer passes its extra
        // to the render view as the video rotation.
        if (what == AbstractPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == AbstractPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        } else if (what == AbstractPlayer.MEDIA_INFO_RENDERING_START && mCurrentPlayState != STATE_PLAYING) {
            setPlayState(STATE_PLAYING);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoSize[0] = width;
        mVideoSize[1] = height;
        if (mRenderView != null) {
            mRenderView.setScaleType(mCurrentScreenScaleType);
            mRenderView.setVideoSize(width, height);
        }
    }

    /** Keeps the engine's latest track list. */
    @Override
    public void onTrackList(List tracks) {
        mTrackList = tracks;
    }

    public interface OnStateChangeListener {
        void onPlayStateChanged(int playState);
    }
}
