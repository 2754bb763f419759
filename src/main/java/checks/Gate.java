/*
 * Gate value that MediaHelpers compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package checks;

public class Gate {
    public static int level() {
        return 1;
    }
}
