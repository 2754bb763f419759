/*
 * What a channel chosen in the channel panel is for: 0 plays it as usual, 1 plays it in the
 * window picked in the multi-window menu (set before the menu opens the panel).
 */
package app.live.ui;

public final class ChannelPickerState {

    public static int mode;
}
