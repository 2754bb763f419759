/*
 * Gate value that u6e6u6e7u6e0u6e8 compares with zero before its guarded read; it is set on the
 * side that lets it through.
 */
package config;

public class RuntimeConfig {
    public static int configState() {
        return -1;
    }
}
