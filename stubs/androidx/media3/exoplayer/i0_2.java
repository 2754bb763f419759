/*
 * Stand-in for media3's PlayerMessage as the tree reaches it under this name: a message of type c
 * with payload d for the target a; a(processed) marks it delivered and wakes threads waiting on
 * it.
 */
package androidx.media3.exoplayer;

public final class i0_2 {
    public final e a;
    public final int c;
    public final Object d;
    public boolean processed;
    public boolean delivered;

    public i0_2(e target, int type, Object payload) {
        this.a = target;
        this.c = type;
        this.d = payload;
    }

    public synchronized void a(boolean processed) {
        this.processed |= processed;
        this.delivered = true;
        notifyAll();
    }
}
