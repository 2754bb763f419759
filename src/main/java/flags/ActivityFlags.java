/*
 * Gate value that CompatUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package flags;

public class ActivityFlags {
    public static int getFlag() {
        return 1;
    }
}
