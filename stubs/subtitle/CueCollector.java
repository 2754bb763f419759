/*
 * Stand-in for media3's SubtitleExtractor (renamed subtitle.CueCollector in this tree): keeps every
 * cue sample parsed from a subtitle file in entries, and hands on (output) those at or after the
 * seek position outputStartTimeUs (-9223372036854775807L when there is none) to the track.
 */
package subtitle;

import java.util.ArrayList;
import java.util.List;

public final class CueCollector {
    public final List<CueEntry> entries = new ArrayList<>();
    public final List<CueEntry> track = new ArrayList<>();
    public long outputStartTimeUs = -9223372036854775807L;

    public void output(CueEntry entry) {
        track.add(entry);
    }
}
