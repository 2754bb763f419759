/*
 * Gate value that MiscUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.text;

public class StringGate {
    public static int state() {
        return -1;
    }
}
