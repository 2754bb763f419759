/*
 * Lists the player's lifecycle states and converts each one to a UPnP transport state by its
 * ordinal.
 */
package dlna.renderer;

import org.fourthline.cling.support.model.TransportState;

/**
 * 播放器状态，可通过 {@link #toTransportState()} 映射为 UPnP 的 TransportState。
 */
public enum PlayerState {

    IDLE,

    PREPARING,

    PLAYING,

    PAUSED,

    STOPPED,

    ERROR;

    public TransportState toTransportState() {
        // Ordinals follow declaration order: PREPARING(1) and PLAYING(2) map to PLAYING, PAUSED(3)
        // to PAUSED_PLAYBACK, STOPPED(4) and ERROR(5) to STOPPED, and IDLE(0) to NO_MEDIA_PRESENT.
        // Reordering the constants changes this mapping.
        int ordinal = this.ordinal();
        if (ordinal == 1 || ordinal == 2) {
            return TransportState.PLAYING;
        } else if (ordinal == 3) {
            return TransportState.PAUSED_PLAYBACK;
        } else if (ordinal == 4 || ordinal == 5) {
            return TransportState.STOPPED;
        } else {
            return TransportState.NO_MEDIA_PRESENT;
        }
    }
}
