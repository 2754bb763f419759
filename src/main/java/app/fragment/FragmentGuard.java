/*
 * Gate value that ReflectionBridge compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.fragment;

public class FragmentGuard {
    public static int guardFlag() {
        return -1;
    }
}
