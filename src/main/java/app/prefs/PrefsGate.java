/*
 * Gate value that PrefsUtil compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.prefs;

public class PrefsGate {
    public static int gate() {
        return 1;
    }
}
