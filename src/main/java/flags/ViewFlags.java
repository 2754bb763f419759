/*
 * Seed that AppViewHelpers mixes into its value by XOR.
 */
package flags;

public class ViewFlags {
    public static int MASK = 147;
}
