/*
 * Stand-in for media3's CueGroup (renamed cue.CueGroupData in this tree): the cues shown from one
 * presentation time on.
 */
package cue;

import java.util.List;

import store.SubtitleCue;

public final class CueGroupData {
    public final List<SubtitleCue> cues;
    public final long presentationTimeUs;

    public CueGroupData(List<SubtitleCue> cues, long presentationTimeUs) {
        this.cues = cues;
        this.presentationTimeUs = presentationTimeUs;
    }
}
