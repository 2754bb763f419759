/*
 * Gate value that StringDecoder compares with zero before its guarded read or call; it is set on
 * the side that lets it through. Seed that LiveUtils mixes into its value by XOR.
 */
package androidx.appcompat.widget;

public class _u6e2u6e4u6e5u6e0 {
    public static int _۟ۡۨۧۤ = 249;

    public static int _۠ۦۦ() {
        return -1;
    }
}
