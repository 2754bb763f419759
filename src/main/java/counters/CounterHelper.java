/*
 * Gate value that AppHelpers compares with zero before its guarded read; it is set on the side that
 * lets it through.
 */
package counters;

public class CounterHelper {
    public static int probe() {
        return 1;
    }
}
