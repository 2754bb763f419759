/*
 * Which cues a subtitle parser hands on: all of them (DEFAULT), or only those from a start time on.
 */
package subtitle;

public final class DecodeMode {
    public static final DecodeMode DEFAULT = new DecodeMode(-9223372036854775807L, false);

    public final long startTimeUs;
    public final boolean outputAllCues;

    public DecodeMode(long startTimeUs, boolean outputAllCues) {
        this.startTimeUs = startTimeUs;
        this.outputAllCues = outputAllCues;
    }
}
