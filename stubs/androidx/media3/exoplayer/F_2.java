/*
 * Stand-in for media3's renderer wakeup listener as the tree reaches it under this name: a() is
 * called when a renderer needs the playback loop to run again.
 */
package androidx.media3.exoplayer;

public interface F_2 {
    void a();
}
