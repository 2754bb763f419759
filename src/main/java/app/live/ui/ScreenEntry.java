/*
 * Holds only a reference to its owning PlaybackScreen.
 */
package app.live.ui;

public final class ScreenEntry {
    public final PlaybackScreen owner;

    public ScreenEntry(PlaybackScreen owner) {
        this.owner = owner;
    }
}
