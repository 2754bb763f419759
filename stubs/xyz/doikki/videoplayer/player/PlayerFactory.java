/*
 * Stand-in for DKPlayer's PlayerFactory: makes the engine a video view plays with.
 */
package xyz.doikki.videoplayer.player;

import android.content.Context;

public abstract class PlayerFactory {
    public abstract AbstractPlayer createPlayer(Context context);
}
