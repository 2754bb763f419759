/*
 * A decoded subtitle seen as a sorted list of event times, the moments its cues start or end:
 * seekIndex gives the first event at or after a time (-1 when none), getTimeUs the time of an
 * event, and getCues the cues shown at a time.
 */
package subtitle;

import java.util.List;

public interface Listenable {

    int seekIndex(long timeUs);

    int getEventTimeCount();

    long getTimeUs(int index);

    List getCues(long timeUs);
}
