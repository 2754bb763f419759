/*
 * Playback state shared by the live screen's tasks: whether a time-shift window is in use, and
 * the gate value that PlayerHelper compares with zero before running an action on the activity
 * (set on the side that lets it run).
 */
package app.playback;

public class PlaybackFlags {
    public static boolean timeShiftActive;

    public static int maskValue() {
        return -1;
    }
}
