/*
 * Thrown when a record header asks for options that this reader does not support, e.g. stream
 * flags other than a zero byte followed by a check type below 0x10.
 */
package decode;

import java.io.IOException;

public class FormatException extends IOException {

    public FormatException() {
        super("Unsupported options in record header");
    }
}
