/*
 * Seed that ControllerHelper mixes into its value by XOR.
 */
package androidx.leanback;

public class _u6e7u6e6u6e0u6e0 {
    public static int _۟ۦۧ۟ۡ = 374;
}
