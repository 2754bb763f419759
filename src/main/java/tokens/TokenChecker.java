/*
 * Gate value that AppHelpers compares with zero before its guarded call; it is set on the side that
 * lets it through.
 */
package tokens;

public class TokenChecker {
    public static int probe() {
        return 1;
    }
}
