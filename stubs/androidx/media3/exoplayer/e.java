/*
 * Stand-in for media3's BaseRenderer as the tree reaches it under this name: a renderer of one
 * track type (e()) with a lock (a) for the state other threads read, among it the listener (r)
 * told when its capabilities change; it takes player messages through g and, as a stand-in,
 * renders nothing.
 */
package androidx.media3.exoplayer;

public abstract class e {
    public final Object a = new Object();
    public w0.q_2 r;
    private final int trackType;

    public e(int trackType) {
        this.trackType = trackType;
    }

    public final int e() {
        return trackType;
    }

    public void g(int messageType, Object message) {
    }
}
