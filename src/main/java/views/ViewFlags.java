/*
 * Gate value that ViewHelper and _u6dfu6e1u6e3u6e6u6e2 compare with zero before each guarded read
 * or call; it is set on the side that lets each through.
 */
package views;

public class ViewFlags {
    public static int flag() {
        return -1;
    }

    public static int viewState() {
        return -1;
    }
}
