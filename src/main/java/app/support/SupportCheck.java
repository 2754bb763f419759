/*
 * Gate value that TextUtils2 compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.support;

public class SupportCheck {
    public static int xorConst() {
        return -1;
    }
}
