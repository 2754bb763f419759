/*
 * Gate value that _u6dfu6e5u6e6u6e5u6e1 compares with zero before its guarded read or call; it is
 * set on the side that lets it through.
 */
package app.signal;

public class SignalGate {
    public static int state() {
        return -1;
    }
}
