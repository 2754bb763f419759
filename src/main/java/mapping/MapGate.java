/*
 * Gate value that ProxyHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package mapping;

public class MapGate {
    public static int gateValue() {
        return 1;
    }
}
