/*
 * Gate value that ViewUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.flags;

public class ActivityFlags {
    public static int checkFlags() {
        return 1;
    }
}
