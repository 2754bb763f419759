/*
 * Gate value that _u6dfu6e3u6e3u6e0u6e0 compares with zero before its guarded read or call; it is
 * set on the side that lets it through.
 */
package boot;

public class StartupFlags {
    public static int startupState() {
        return 1;
    }
}
