/*
 * Unchecked failure of a crypto operation: bad input sizes, or a wrapped checked exception.
 */
package errors;

public class CryptoRuntimeException extends RuntimeException {

    public CryptoRuntimeException(String message) {
        super(message);
    }

    public CryptoRuntimeException(Throwable cause) {
        super(cause);
    }
}
