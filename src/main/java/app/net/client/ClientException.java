/*
 * An IOException that carries only a message string, so it can be caught together with other I/O
 * errors.
 */
package app.net.client;

import java.io.IOException;

public final class ClientException extends IOException {
    private static final long serialVersionUID = 6006765264250543945L;

    public ClientException(String str) {
        super(str);
    }
}
