/*
 * Argument check used by ConcatUtils.checkFiveInts: a count or index must not be negative.
 */
package media;

public final class Validator {
    public static void check(int value) {
        if (value < 0) {
            throw new IllegalArgumentException(String.valueOf(value));
        }
    }
}
