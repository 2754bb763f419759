/*
 * Argument check for bit-field readers.
 */
package bitstream;

public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
