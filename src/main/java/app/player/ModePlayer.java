/*
 * Player for the IJK decoders: mode 1 decodes in hardware, mode 0 in software. It is built for one
 * stream URL; playback state, preparing and errors come from the base player.
 */
package app.player;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;

public final class ModePlayer extends AndroidMediaPlayer {
    public final int mode;
    public final String url;

    public ModePlayer(Context context, int mode, String url) {
        super(context);
        this.mode = mode;
        this.url = url;
    }

    public boolean isHardwareDecoding() {
        return mode == 1;
    }
}
