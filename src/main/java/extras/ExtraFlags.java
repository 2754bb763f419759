/*
 * Seed that ReflectionHelper mixes into its value by XOR.
 */
package extras;

public class ExtraFlags {
    public static int flagMask = 73;
}
