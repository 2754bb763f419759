/*
 * Gate value that LiveHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package me.jessyan.autosize;

public class _u6dfu6e4u6e8u6e5u6e2 {
    public static int _ۣ۟ۡۧۦ() {
        return -1;
    }
}
