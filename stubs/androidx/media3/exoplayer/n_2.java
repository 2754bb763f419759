/*
 * Stand-in for media3's ExoPlaybackException as the tree reaches it under this name: a playback
 * failure of a given type (source, renderer, unexpected...) with its cause and error code.
 */
package androidx.media3.exoplayer;

public final class n_2 extends Exception {
    public final int type;
    public final int errorCode;

    public n_2(int type, Throwable cause, int errorCode) {
        super("Playback error " + errorCode, cause);
        this.type = type;
        this.errorCode = errorCode;
    }
}
