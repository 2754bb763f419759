/*
 * PlayerFactory that builds a ModePlayer for the stored url. Mode 0 creates it with 1, and every
 * other mode, negative ones included, creates it with 0, so the mapping is reversed and all
 * non-zero modes behave the same.
 */
package app.player;

import android.content.Context;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public final class ModePlayerFactory extends PlayerFactory {
    public final int mode;
    public final String url;

    public ModePlayerFactory(String url, int mode) {
        this.mode = mode;
        this.url = url;
    }

    @Override
    public final AbstractPlayer createPlayer(Context context) {
        switch (mode) {
            case 0:
                return new ModePlayer(context, 1, url);
            default:
                return new ModePlayer(context, 0, url);
        }
    }
}
