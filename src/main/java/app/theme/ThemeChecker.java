/*
 * Gate value that ReflectionBridge compares with zero before its guarded read; it is set on the
 * side that lets it through.
 */
package app.theme;

public class ThemeChecker {
    public static int guardState() {
        return 1;
    }
}
