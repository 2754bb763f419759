/*
 * Gate value that _u6dfu6dfu6e1u6e0u6e5 compares with zero before its guarded read or call; it is
 * set on the side that lets it through.
 */
package drawable;

public class DrawableFlags {
    public static int drawableState() {
        return 1;
    }
}
