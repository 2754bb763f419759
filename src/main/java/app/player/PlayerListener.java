/*
 * Receives a player's events: a playback error and the first rendered frame.
 */
package app.player;

import androidx.media3.exoplayer.n_2;

public interface PlayerListener {
    void onPlayerError(n_2 error);

    void onRenderedFirstFrame();
}
