/*
 * Seed that _u6dfu6e5u6e6u6e5u6e1 mixes into its value by XOR.
 * Kept negative so that _u6dfu6e5u6e6u6e5u6e1._ۣ۠ۥۢ() is not negative, the side on which ViewHelper
 * and MediaHelpers act.
 */
package app.bits;

public class Flags {
    public static int value = -548;
}
