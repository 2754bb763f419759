/*
 * Gate value that ViewHelper compares with zero before its guarded call; it is set on the side that
 * lets it through.
 */
package pip;

public class PipConstants {
    public static int flag() {
        return 1;
    }
}
