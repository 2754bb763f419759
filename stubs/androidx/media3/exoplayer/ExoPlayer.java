/*
 * Stand-in for media3's ExoPlayer interface: the type a player engine is handed around as; the
 * engine itself is D_2.
 */
package androidx.media3.exoplayer;

public interface ExoPlayer {
}
