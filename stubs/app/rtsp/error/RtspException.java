/*
 * Stand-in for media3's RtspMediaSource.RtspPlaybackException (renamed app.rtsp.error.RtspException
 * in this tree): an RTSP session failure.
 */
package app.rtsp.error;

import java.io.IOException;

public class RtspException extends IOException {

    public RtspException(String message) {
        super(message);
    }

    public RtspException(Throwable cause) {
        super(cause);
    }
}
