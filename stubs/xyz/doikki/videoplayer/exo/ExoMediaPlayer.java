/*
 * Stand-in for DKPlayer's ExoMediaPlayer (ExoPlayer itself is not driven here). It checks and
 * "plays" the input exactly like the system-player stand-in and renders nothing; mMediaPlayer is
 * the ExoPlayer stand-in, holding only an audio session from the system, so the track selector
 * maps no tracks and no tracks or cues are reported.
 */
package xyz.doikki.videoplayer.exo;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;

import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.DefaultTrackNameProvider;

import java.util.List;

import media.ChannelDialog;
import media.TrackList;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

public class ExoMediaPlayer extends AndroidMediaPlayer {
    public Object mMediaPlayer;
    public SurfaceView videoSurfaceView;
    public final DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider();
    private final DefaultTrackSelector trackSelector = new DefaultTrackSelector();

    public ExoMediaPlayer(Context context) {
        super(context);
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        D_2 player = new D_2(Looper.getMainLooper(), Looper.getMainLooper());
        player.O.primaryValue = player.O.secondaryValue = ((AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
        mMediaPlayer = player;
    }

    public void setVideoSurfaceView(SurfaceView view) {
        this.videoSurfaceView = view;
    }

    public void detachVideoOutputOnSurfaceDestroy() {
        this.videoSurfaceView = null;
    }

    public DefaultTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public void onTracksChanged(TrackList tracks) {
    }

    public void onCues(List cues) {
    }

    public void onVideoSizeChanged(ChannelDialog videoSize) {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    }
}
