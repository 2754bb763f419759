/*
 * Gate value that LivePlayAccessors compares with zero before its guarded read or call; it is set
 * on the side that lets it through.
 */
package app.state;

public class StateGuard {
    public static int flagValue() {
        return -1;
    }
}
