/*
 * Stand-in for media3's playlist timeline as the tree reaches it under this name: the timelines of
 * the playlist items (h) one after the other.
 */
package androidx.media3.exoplayer;

import app.media2.Timeline;
import app.media2.TimelinePeriod;

public final class k0_2 extends Timeline {
    public final Timeline[] h;

    public k0_2(Timeline[] timelines) {
        this.h = timelines;
    }

    @Override
    public boolean isEmpty() {
        for (Timeline timeline : h) {
            if (!timeline.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Asks the items in order; the first whose period carries this uid fills period. */
    @Override
    public TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod period) {
        for (Timeline timeline : h) {
            if (!timeline.isEmpty() && uid.equals(timeline.getPeriodByUid(uid, period).uid)) {
                return period;
            }
        }
        return period;
    }
}
