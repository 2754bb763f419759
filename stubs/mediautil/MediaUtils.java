/*
 * Stand-in for the value clamp of media3's Util (renamed mediautil.MediaUtils in this tree).
 */
package mediautil;

public final class MediaUtils {
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
