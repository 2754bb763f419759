/*
 * Stand-in for media3's WebvttCueInfo: one WebVTT cue with the time it is shown from and the time
 * it ends (exclusive), in microseconds.
 */
package store;

public final class CueInfo {
    public final SubtitleCue cue;
    public final long startTimeUs;
    public final long endTimeUs;

    public CueInfo(SubtitleCue cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
