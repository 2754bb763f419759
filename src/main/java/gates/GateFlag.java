/*
 * Gate value that AppHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package gates;

public class GateFlag {
    public static int value() {
        return 1;
    }
}
