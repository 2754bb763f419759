/*
 * Gate value that LivePlayHelper compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.common;

public class CommonCheck {
    public static int xorConst() {
        return 1;
    }
}
