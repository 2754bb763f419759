/*
 * Stand-in for Jetty's AsyncConnection (renamed app.endpoint.InputHandler in this tree): handles
 * the input ready on an endpoint and returns the connection that handles it from then on (itself,
 * or a replacement after an upgrade).
 */
package app.endpoint;

import java.io.IOException;

public interface InputHandler {
    InputHandler handle() throws IOException;

    void onInputShutdown() throws IOException;
}
