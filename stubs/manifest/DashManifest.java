/*
 * Stand-in for media3's DashManifest (renamed manifest.DashManifest in this tree): whether the
 * presentation is live (dynamic), when it was published, where to reload it from, its UTC timing
 * element and its periods in start order.
 */
package manifest;

import android.net.Uri;

import java.util.List;

public final class DashManifest {
    public final boolean dynamic;
    public final long publishTimeMs;
    public final Uri location;
    public final UtcTimingElement utcTiming;
    public final List<Period> periods;

    public DashManifest(boolean dynamic, long publishTimeMs, Uri location, UtcTimingElement utcTiming, List<Period> periods) {
        this.dynamic = dynamic;
        this.publishTimeMs = publishTimeMs;
        this.location = location;
        this.utcTiming = utcTiming;
        this.periods = periods;
    }

    public Period getPeriod(int index) {
        return periods.get(index);
    }
}
