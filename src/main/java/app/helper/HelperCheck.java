/*
 * Gate value that LiveUiHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.helper;

public class HelperCheck {
    public static int xorConst() {
        return -1;
    }
}
