/*
 * Stand-in for the SMB client library's protocol exception (the base of errors that the peer's
 * dialect or replies cause); only the message constructor is used.
 */
package smb;

public class SmbProtocolException extends RuntimeException {
    public SmbProtocolException(String message) {
        super(message);
    }
}
