/*
 * Gate value that PlayerUtils2 compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.flags;

public class Flags {
    public static int value() {
        return 1;
    }
}
