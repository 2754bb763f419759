/*
 * Stand-in for media3's VideoRendererEventListener.EventDispatcher (renamed app.video.
 * VideoEventRelay in this tree): the listener that a video renderer's events go to, which is the
 * player's component listener (androidx.media3.exoplayer.A_2).
 */
package app.video;

public final class VideoEventRelay {
    public final Object listener;

    public VideoEventRelay(Object listener) {
        this.listener = listener;
    }
}
