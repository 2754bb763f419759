/*
 * Gate value that ViewUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.context;

public class ContextGuard {
    public static int checkContext() {
        return 1;
    }
}
