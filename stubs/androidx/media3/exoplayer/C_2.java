/*
 * Stand-in for media3's media-source holder snapshot as the tree reaches it under this name: one
 * playlist item's uid and its current timeline b.
 */
package androidx.media3.exoplayer;

import app.media2.Timeline;

public final class C_2 {
    public final Object a;
    public Timeline b;

    public C_2(Object uid, Timeline timeline) {
        this.a = uid;
        this.b = timeline;
    }
}
