/*
 * Stand-in for DKPlayer's AndroidMediaPlayerFactory: makes the system-player engine stand-in.
 */
package xyz.doikki.videoplayer.player;

import android.content.Context;

public class AndroidMediaPlayerFactory extends PlayerFactory {
    public static AndroidMediaPlayerFactory create() {
        return new AndroidMediaPlayerFactory();
    }

    @Override
    public AbstractPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
