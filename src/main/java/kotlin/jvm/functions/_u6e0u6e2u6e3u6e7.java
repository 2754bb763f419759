/*
 * Gate value that PlayerHelper and TextHelper compare with zero before each guarded read or call;
 * it is set on the side that lets each through.
 */
package kotlin.jvm.functions;

public class _u6e0u6e2u6e3u6e7 {
    public static int _۠ۥۣۤ() {
        return -1;
    }
}
