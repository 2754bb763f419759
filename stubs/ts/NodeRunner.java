/*
 * Stand-in for media3's TS TrackIdGenerator: hands out track ids 0, 1, 2... in turn; formatId is
 * the id as a string, for formats that have none of their own. ensureInitialized fails until
 * generateNewId has run.
 */
package ts;

public final class NodeRunner {
    public int trackId = Integer.MIN_VALUE;
    public String formatId;

    public void generateNewId() {
        trackId = trackId == Integer.MIN_VALUE ? 0 : trackId + 1;
        formatId = String.valueOf(trackId);
    }

    public void ensureInitialized() {
        if (trackId == Integer.MIN_VALUE) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
    }
}
