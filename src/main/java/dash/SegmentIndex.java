/*
 * Maps the segments of a DASH representation to numbers, times and URIs: which segment holds a
 * time, when each starts and how long it lasts, how many there are and which are available now.
 * Times are in microseconds; -9223372036854775807L marks an unknown time.
 */
package dash;

import manifest.UriRange;

public interface SegmentIndex {

    long getSegmentNum(long timeUs, long periodDurationUs);

    long getTimeUs(long segmentNum);

    long getDurationUs(long segmentNum, long periodDurationUs);

    UriRange getSegmentUri(long segmentNum);

    long getFirstSegmentNum();

    long getFirstAvailableSegmentNum(long periodDurationUs, long nowUnixTimeUs);

    long getSegmentCount(long periodDurationUs);

    long getAvailableSegmentCount(long periodDurationUs, long nowUnixTimeUs);

    long getNextSegmentAvailableTimeUs(long periodDurationUs, long nowUnixTimeUs);

    boolean isExplicit();
}
