/*
 * Gate value that DecodeUtil compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.config;

public class ConfigGate {
    public static int gate() {
        return -1;
    }
}
