/*
 * Stand-in for media3's RtspPlaybackException as the tree reaches it under this name: an RTSP
 * playback failure with its message and cause.
 */
package a0;

import java.io.IOException;

public class a_2 extends IOException {

    public a_2(String message) {
        super(message);
    }

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
