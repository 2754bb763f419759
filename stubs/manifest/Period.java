/*
 * Stand-in for media3's DASH Period (manifest.Period in this tree): its id and start within the
 * presentation.
 */
package manifest;

public final class Period {
    public final String id;
    public final long startMs;

    public Period(String id, long startMs) {
        this.id = id;
        this.startMs = startMs;
    }
}
