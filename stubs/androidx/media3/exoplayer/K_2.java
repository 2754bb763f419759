/*
 * Stand-in for media3's ExoPlayerImplInternal as the tree reaches it under this name: the
 * playback-thread side of a player, holding its renderers (a) and its analytics collector (x).
 */
package androidx.media3.exoplayer;

import app.analytics.EventCollector;

public final class K_2 {
    public final e[] a;
    public final EventCollector x;

    public K_2(e[] renderers, EventCollector analyticsCollector) {
        this.a = renderers;
        this.x = analyticsCollector;
    }
}
