/*
 * Gate value that ViewUtils compares with zero before its guarded read; it is set on the side that
 * lets it through.
 */
package app.helper;

public class JsonHelper {
    public static int checkHelper() {
        return 1;
    }
}
