/*
 * Thrown when compressed input is corrupt, e.g. a match reaches back before the start of the data.
 */
package app.compress;

import java.io.IOException;

public class DecodeException extends IOException {

    public DecodeException() {
        super("Compressed data is corrupt");
    }
}
