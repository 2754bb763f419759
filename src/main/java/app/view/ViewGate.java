/*
 * Gate value that u6e5u6e2u6e1u6e5 compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.view;

public class ViewGate {
    public static int state() {
        return -1;
    }
}
