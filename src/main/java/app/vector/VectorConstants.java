/*
 * Gate value that LiveUtil compares with zero before its guarded read; it is set on the side that
 * lets it through.
 */
package app.vector;

public class VectorConstants {
    public static int mask() {
        return 1;
    }
}
