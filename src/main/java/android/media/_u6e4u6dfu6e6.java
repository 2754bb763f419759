/*
 * Gate value that _u6dfu6e5u6e6u6e5u6e1 compares with zero before its guarded read; it is set on
 * the side that lets it through.
 */
package android.media;

public class _u6e4u6dfu6e6 {
    public static int ۦۨۦ۟() {
        return -1;
    }
}
