/*
 * Checked failure when finishing a cipher: the data did not end on a whole block.
 */
package streams;

public class InvalidCipherException extends Exception {

    public InvalidCipherException(String message) {
        super(message);
    }
}
