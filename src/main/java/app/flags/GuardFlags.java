/*
 * Gate value that ReflectionBridge compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.flags;

public class GuardFlags {
    public static int guardValue() {
        return 1;
    }
}
