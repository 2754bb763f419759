/*
 * Gate value that LiveUtil compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package okhttp3.internal.cache;

public class _u6dfu6e1u6e1u6e1u6e8 {
    public static int ۥۣۦۦ() {
        return -1;
    }
}
