/*
 * Stand-in for media3's ExoPlayerImpl as the tree reaches it under this name (no media is decoded
 * or rendered). It keeps the application-side player state that the tree's callbacks read and
 * write: the playback info w0 (starting with an empty playlist), the playlist item snapshots p,
 * pending-update bookkeeping (R, S, T), the last seek target (x0, y0), skip-silence p0, the
 * analytics collector r, the audio session id held per thread in O, the current audio and video
 * formats (d0, c0), the media metadata b0, the current tracks, the text output, the video
 * surface and when a frame was first shown on it, the video size u0 and the listeners m.
 */
package androidx.media3.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.common.b_2;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import app.analytics.EventCollector;
import app.media2.Timeline;
import app.media2.TimelinePeriod;
import app.source.MediaPeriodKey;
import media.HandlerWrapper;
import media.JsRunner;
import media.MediaInfo;
import media.ThreadConfinedValue;
import media.TrackList;

public final class D_2 implements ExoPlayer {
    public final Looper applicationLooper;
    public final List<C_2> p = new ArrayList<>();
    public final TimelinePeriod o = new TimelinePeriod();
    public final EventCollector r = new EventCollector();
    public final ThreadConfinedValue O;
    public f0_2 w0;
    public int R;
    public int S;
    public boolean T;
    public int x0 = -1;
    public long y0;
    public boolean p0;
    public b_2 c0;
    public b_2 d0;
    public MediaInfo b0 = MediaInfo.EMPTY;
    public long firstFrameRenderTimeMs = -9223372036854775807L;
    public TrackList tracks = new TrackList(ImmutableList.of());
    public JsRunner textOutput;
    public Surface surface;
    public media.ChannelDialog u0;
    public final mediautil.ListenerSet m = new mediautil.ListenerSet();

    public D_2(Looper applicationLooper, Looper playbackLooper) {
        this.applicationLooper = applicationLooper;
        this.O = new ThreadConfinedValue(new HandlerWrapper(new Handler(applicationLooper)),
                new HandlerWrapper(new Handler(playbackLooper)), 0);
        this.w0 = new f0_2(new k0_2(new Timeline[0]), new MediaPeriodKey(new Object(), -1), 0, 0);
        r.player = this;
    }

    /** Takes a new playback info; the change flags and positions describe how it was reached. */
    public void C0(f0_2 playbackInfo, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
            long discontinuityPositionUs, int seekOffset, boolean repeatCurrentMediaItem) {
        this.w0 = playbackInfo;
    }

    /** Fails when called off the thread the player was made for. */
    public void E0() {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public Timeline W() {
        return w0.a;
    }

    public TrackList X() {
        return tracks;
    }

    public void J(JsRunner output) {
        this.textOutput = output;
    }

    public void w0(Surface surface) {
        this.surface = surface;
    }
}
