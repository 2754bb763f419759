/*
 * Gate value that LiveUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package j$.util.concurrent;

public class _u6dfu6e1u6e1u6e0u6e4 {
    public static int _ۣۨۧۧ() {
        return 1;
    }
}
