/*
 * Thrown when an output buffer is too short for the bytes a cipher has to write.
 */
package base;

public class BufferException extends RuntimeException {

    public BufferException(String message) {
        super(message);
    }
}
