/*
 * Stand-in for media3's HlsSampleStreamWrapper as the tree reaches it under this name: the sample
 * streams of one HLS variant; c() fails until they are prepared. Field c is the callback of the
 * HLS period that owns it (its target is that period).
 */
package androidx.media3.exoplayer.hls;

public final class t_2 {
    public boolean prepared;
    public app.task.Stream S;
    public app.runtime.TypedWrapper c;

    public void c() {
        if (!prepared) {
            throw new IllegalStateException("Sample stream wrapper is not prepared");
        }
    }
}
