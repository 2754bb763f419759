/*
 * Gate value that LiveHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.check;

public class CheckValue {
    public static int get() {
        return 1;
    }
}
