/*
 * Gate value that StringAndViewHelper compares with zero before its guarded read or call; it is set
 * on the side that lets it through.
 */
package app.config;

public class ConfigFlags {
    public static int getState() {
        return 1;
    }
}
