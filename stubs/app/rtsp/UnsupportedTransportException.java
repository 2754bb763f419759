/*
 * Stand-in for media3's RTSP UDP-unsupported error (renamed app.rtsp.UnsupportedTransportException
 * in this tree): the server refused a SETUP over UDP, so the session may retry over TCP.
 */
package app.rtsp;

import app.rtsp.error.RtspException;

public final class UnsupportedTransportException extends RtspException {

    public UnsupportedTransportException(String message) {
        super(message);
    }
}
