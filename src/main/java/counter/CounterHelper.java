/*
 * Gate value that ProxyHelper compares with zero before its guarded call; it is set on the side
 * that lets it through.
 */
package counter;

public class CounterHelper {
    public static int gateValue() {
        return 1;
    }
}
