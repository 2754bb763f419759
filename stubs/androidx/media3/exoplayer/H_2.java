/*
 * Stand-in for media3's PlaybackInfoUpdate as the tree reaches it under this name: a new playback
 * info f, the number of operations it acknowledges b, and whether it carries a position
 * discontinuity (e) of reason c.
 */
package androidx.media3.exoplayer;

public final class H_2 {
    public final f0_2 f;
    public int b;
    public boolean e;
    public int c;

    public H_2(f0_2 playbackInfo) {
        this.f = playbackInfo;
    }
}
