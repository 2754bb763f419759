/*
 * Stand-in for media3's ParserException (renamed app.media2.ParserFailure in this tree): malformed
 * media or protocol data.
 */
package app.media2;

import java.io.IOException;

public final class ParserFailure extends IOException {

    public ParserFailure(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParserFailure create(String message, Throwable cause) {
        return new ParserFailure(message, cause);
    }
}
