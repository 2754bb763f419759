/*
 * Whether time shift is switched on for the current window, read when the seek panel is asked for.
 */
package app.live.adapter;

public class PlaybackFlags {
    public static boolean timeShiftEnabled;
}
