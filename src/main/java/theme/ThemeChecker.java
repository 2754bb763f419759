/*
 * Gate value that AppHelpers compares with zero before its guarded call; it is set on the side that
 * lets it through.
 */
package theme;

public class ThemeChecker {
    public static int probe() {
        return 1;
    }
}
