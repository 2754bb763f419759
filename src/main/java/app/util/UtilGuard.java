/*
 * Gate value that ViewAccessors compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.util;

public class UtilGuard {
    public static int flagValue() {
        return -1;
    }
}
