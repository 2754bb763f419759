/*
 * Gate value that StringDecoder compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package W4;

public class ProbeHelpers {
    public static int probeState() {
        return -1;
    }
}
