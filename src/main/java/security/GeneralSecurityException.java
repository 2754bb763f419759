/*
 * Checked failure of a MAC, digest or cipher operation.
 */
package security;

public class GeneralSecurityException extends java.security.GeneralSecurityException {

    public GeneralSecurityException(String message) {
        super(message);
    }

    public GeneralSecurityException(Throwable cause) {
        super(cause);
    }
}
