/*
 * Gate value that ReflectionBridge and LiveUtils compare with zero before each guarded read or
 * call; it is set on the side that lets each through.
 */
package app.playback;

public class PlaybackGuard {
    public static int activeCount() {
        return 1;
    }

    public static int level() {
        return 1;
    }
}
