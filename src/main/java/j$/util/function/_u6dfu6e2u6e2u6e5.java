/*
 * Gate value that ViewAccessors compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package j$.util.function;

public class _u6dfu6e2u6e2u6e5 {
    public static int ۥۣۧ() {
        return 1;
    }
}
