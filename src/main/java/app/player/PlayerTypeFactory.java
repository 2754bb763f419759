/*
 * PlayerFactory that chooses the player implementation by type: 0 gives an ExoTrackPlayer, 1 an
 * MpvPlayer, and any other value, including negative ones, a PlaybackSession. Each createPlayer
 * call builds a new instance.
 */
package app.player;

import android.content.Context;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public final class PlayerTypeFactory extends PlayerFactory {
    public final int type;

    public PlayerTypeFactory(int type) {
        this.type = type;
    }

    @Override
    public final AbstractPlayer createPlayer(Context context) {
        switch (type) {
            case 0:
                return new ExoTrackPlayer(context);
            case 1:
                return new MpvPlayer(context);
            default:
                return new PlaybackSession(context);
        }
    }
}
