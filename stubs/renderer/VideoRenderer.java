/*
 * Stand-in for media3's MediaCodecVideoRenderer (renamed renderer.VideoRenderer in this tree),
 * holding what its frame callbacks read: the output surface, the event dispatcher, whether the
 * first frame was reported, the wakeup listener and the dropped-frame counts. It decodes nothing.
 */
package renderer;

import android.view.Surface;

import androidx.media3.exoplayer.F_2;

import events.ChannelSelectListener;

public final class VideoRenderer {
    public final ChannelSelectListener eventDispatcher;
    public Surface outputSurface;
    public boolean firstFrameReported;
    public F_2 wakeupListener;
    public int droppedFrames;
    public int consecutiveDroppedFrames;

    public VideoRenderer(ChannelSelectListener eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    /** Counts frames dropped while decoding (decoded) and at output (dropped). */
    public void updateDroppedFrames(int decoded, int dropped) {
        int total = decoded + dropped;
        droppedFrames += total;
        consecutiveDroppedFrames += total;
    }
}
