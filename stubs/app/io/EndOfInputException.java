/*
 * Stand-in for Jetty's EofException (renamed app.io.EndOfInputException in this tree): the
 * connection's input ended.
 */
package app.io;

import java.io.EOFException;

public class EndOfInputException extends EOFException {
    public EndOfInputException(String message) {
        super(message);
    }
}
