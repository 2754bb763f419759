/*
 * Stand-in for media3's ExoPlayerImpl component listener as the tree reaches it under this name:
 * the one object through which renderers, surfaces and audio parts report back to their player a.
 */
package androidx.media3.exoplayer;

public class A_2 {
    public final D_2 a;

    public A_2(D_2 player) {
        this.a = player;
    }

    /** A renderer showed its first frame on output; the stand-in player keeps the time. */
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {
        a.firstFrameRenderTimeMs = renderTimeMs;
    }
}
