/*
 * Stand-in for media3's InvalidResponseCodeException (renamed app.decode2.InvalidResponseException
 * in this tree): an HTTP response whose status code is not 2xx.
 */
package app.decode2;

import java.io.IOException;

public final class InvalidResponseException extends IOException {
    public final int responseCode;

    public InvalidResponseException(int responseCode) {
        super("Response code: " + responseCode);
        this.responseCode = responseCode;
    }
}
