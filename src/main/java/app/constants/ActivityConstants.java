/*
 * Seed that ViewUtils mixes into its value by XOR.
 */
package app.constants;

public class ActivityConstants {
    public static int viewKey = 167;
}
