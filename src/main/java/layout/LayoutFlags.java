/*
 * Gate value that _u6e0u6e8u6e5u6df compares with zero before its guarded read or call; it is set
 * on the side that lets it through.
 */
package layout;

public class LayoutFlags {
    public static int layoutState() {
        return -1;
    }
}
