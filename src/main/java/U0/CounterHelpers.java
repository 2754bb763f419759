/*
 * Gate value that StringDecoder compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package U0;

public class CounterHelpers {
    public static int count() {
        return 1;
    }
}
