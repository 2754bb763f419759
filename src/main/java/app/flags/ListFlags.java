/*
 * Gate value that LiveHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.flags;

public class ListFlags {
    public static int value() {
        return 1;
    }
}
