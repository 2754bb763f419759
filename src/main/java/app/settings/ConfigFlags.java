/*
 * Gate value that PlayerHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.settings;

public class ConfigFlags {
    public static int getFlag() {
        return 1;
    }
}
