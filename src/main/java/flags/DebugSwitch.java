/*
 * Gate value that StoreHelpers compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package flags;

public class DebugSwitch {
    public static int enabled() {
        return -1;
    }
}
