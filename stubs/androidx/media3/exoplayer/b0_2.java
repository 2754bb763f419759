/*
 * Stand-in for media3's MediaSourceList event forwarder as the tree reaches it under this name: it
 * passes the events of one playlist item on to its list b.
 */
package androidx.media3.exoplayer;

public final class b0_2 {
    public final MediaSourceList b;

    public b0_2(MediaSourceList list) {
        this.b = list;
    }
}
