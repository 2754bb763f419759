/*
 * Stand-in for media3's MediaSourceList (the player's playlist of media sources), reduced to what
 * the tree reaches through it: the analytics collector h that its source events go to.
 */
package androidx.media3.exoplayer;

import app.analytics.EventCollector;

public final class MediaSourceList {
    public final EventCollector h;

    public MediaSourceList(EventCollector analyticsCollector) {
        this.h = analyticsCollector;
    }
}
