/*
 * Stand-in for the update the tree builds under this name for the analytics collector c: it
 * rebuilds the collector's media-period queue from the player's queue.
 */
package androidx.media3.exoplayer;

import app.analytics.EventCollector;

public final class U_2 {
    public final EventCollector c;

    public U_2(EventCollector collector) {
        this.c = collector;
    }
}
