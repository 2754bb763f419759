/*
 * Seed that TextUtils2 and PlaybackHelper mix into their values by XOR.
 */
package j$.time.zone;

public class _u6e3u6e8u6e0u6e0 {
    public static int _۟ۤۢۡۡ = 287;
}
