/*
 * Stand-in for media3's ExoPlayerImplInternal as the tree reaches it under this name: the
 * playback-thread side of a player, holding its renderers (a).
 */
package androidx.media3.exoplayer;

public final class K_2 {
    public final e[] a;

    public K_2(e[] renderers) {
        this.a = renderers;
    }
}
