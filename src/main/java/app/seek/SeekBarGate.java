/*
 * Gate value that DecodeUtil compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.seek;

public class SeekBarGate {
    public static int gate() {
        return -1;
    }
}
