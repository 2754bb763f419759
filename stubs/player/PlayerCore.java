/*
 * Stand-in for the media3 video renderer listener that relays the video events it receives to the
 * player listener it was built with (videoListener); DispatchTask kind 5 delivers a new video size
 * through it.
 */
package player;

import app.player.PlayerListener;

public final class PlayerCore {
    public final PlayerListener videoListener;

    public PlayerCore(PlayerListener videoListener) {
        this.videoListener = videoListener;
    }
}
