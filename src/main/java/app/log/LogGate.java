/*
 * Gate value that ResourceHelper compares with zero before its guarded read or call; it is set on
 * the side that lets it through.
 */
package app.log;

public class LogGate {
    public static int flag() {
        return 1;
    }
}
