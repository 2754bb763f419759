/*
 * Gate value that MediaHelpers compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package fi.iki.elonen;

public class _u6dfu6e8u6e8u6e7 {
    public static int _۠ۦۡۧ() {
        return 1;
    }
}
