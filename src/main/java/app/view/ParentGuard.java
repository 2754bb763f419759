/*
 * Gate value that ViewUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.view;

public class ParentGuard {
    public static int checkParent() {
        return 1;
    }
}
