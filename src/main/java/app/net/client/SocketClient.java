/*
 * Holds the platform default socket factories, shared by all instances, and the per-instance
 * socket, its input and output streams and the port. Every field is public and the class has no
 * behavior of its own.
 */
package app.net.client;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

public abstract class SocketClient {
    public static final SocketFactory DEFAULT_SOCKET_FACTORY = SocketFactory.getDefault();
    public static final ServerSocketFactory DEFAULT_SERVER_SOCKET_FACTORY = ServerSocketFactory.getDefault();
    public Socket socket;
    public InputStream input;
    public OutputStream output;
    public int port;
}
