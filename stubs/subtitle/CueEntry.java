/*
 * Stand-in for a sample of media3's SubtitleExtractor (renamed subtitle.CueEntry in this tree):
 * encoded cues and the time they start.
 */
package subtitle;

public final class CueEntry {
    public final long timeUs;
    public final byte[] data;

    public CueEntry(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = data;
    }
}
