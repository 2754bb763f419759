/*
 * Stand-in for media3's HlsSampleStreamWrapper as the tree reaches it under this name: the sample
 * streams of one HLS variant; c() fails until they are prepared.
 */
package androidx.media3.exoplayer.hls;

public final class t_2 {
    public boolean prepared;
    public app.task.Stream S;

    public void c() {
        if (!prepared) {
            throw new IllegalStateException("Sample stream wrapper is not prepared");
        }
    }
}
