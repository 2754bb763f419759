/*
 * Seed that TextHelper mixes into its value by XOR; it is negative so that LiveUiHelper, which
 * compares that value with zero, takes its guarded call.
 */
package app.numbers;

public class TextMask {
    public static int mask = -281;
}
