/*
 * A group of cues shown together from startTimeUs for durationUs; -9223372036854775807L marks an
 * unknown time, and then the end is unknown too.
 */
package subtitle;

import java.util.List;

public final class TimedCues {
    public final List cues;
    public final long startTimeUs;
    public final long durationUs;
    public final long endTimeUs;

    public TimedCues(long startTimeUs, long durationUs, List cues) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.endTimeUs = startTimeUs == -9223372036854775807L || durationUs == -9223372036854775807L
                ? -9223372036854775807L : startTimeUs + durationUs;
    }
}
