/*
 * Gate value that AppViewHelpers compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package editguard;

public class EditTextGuard {
    public static int level() {
        return 1;
    }
}
