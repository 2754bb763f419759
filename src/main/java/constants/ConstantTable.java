/*
 * Gate value that AppUtils compares with zero before its guarded read; it is set on the side that
 * lets it through.
 */
package constants;

public class ConstantTable {
    public static int restrictedFlag() {
        return -1;
    }
}
