/*
 * Integer helpers for buffer sizing.
 */
package Y;

public final class CompatHelper {
    /** numerator / denominator rounded up, so 10 and 4 give 3; both must be positive. */
    public static int ceilDivide(int numerator, int denominator) {
        return (numerator + denominator - 1) / denominator;
    }
}
