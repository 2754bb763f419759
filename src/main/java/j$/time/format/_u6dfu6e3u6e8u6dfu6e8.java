/*
 * Gate value that PipUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package j$.time.format;

public class _u6dfu6e3u6e8u6dfu6e8 {
    public static int _۠ۧ۟ۨ() {
        return -1;
    }
}
