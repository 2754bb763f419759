/*
 * Stand-in for the SMB client's buffer exception: a message ended before a field it should hold.
 */
package protocol;

public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
