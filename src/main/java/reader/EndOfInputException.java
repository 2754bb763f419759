/*
 * Thrown by a ByteReader when the data ends before the value it reads.
 */
package reader;

import java.io.IOException;

public final class EndOfInputException extends IOException {

    public EndOfInputException() {
        super("Unexpectedly reached end of a file");
    }
}
