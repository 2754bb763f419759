/*
 * Gate value that TextUtil compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.logging;

public class LogGate {
    public static int gate() {
        return 1;
    }
}
