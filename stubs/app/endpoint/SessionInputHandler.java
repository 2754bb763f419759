/*
 * Stand-in for Jetty's SelectChannelEndPoint (renamed app.endpoint.SessionInputHandler in this
 * tree): a socket channel registered with a selector. DispatchTask2 kind 25 runs its connection
 * while it is dispatched; undispatch ends the dispatch and updateKey sets the read interest again.
 */
package app.endpoint;

import app.logging.Logger2;
import app.logging.LoggerHolder;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

public class SessionInputHandler {
    public static final LoggerHolder LOG = new Logger2(SessionInputHandler.class.getName());

    public final SocketChannel channel;
    public final Object manager;
    public final SelectionKey key;
    public InputHandler connection;
    public boolean inputShutdownHandled;
    public boolean dispatched;

    public SessionInputHandler(SocketChannel channel, Object manager, SelectionKey key, InputHandler connection) {
        this.channel = channel;
        this.manager = manager;
        this.key = key;
        this.connection = connection;
    }

    public boolean isInputShutdown() {
        return channel.socket().isInputShutdown();
    }

    public void close() throws IOException {
        channel.close();
    }

    public void updateKey() {
        if (key.isValid()) {
            key.interestOps(!dispatched && channel.isOpen() && !isInputShutdown() ? SelectionKey.OP_READ : 0);
            key.selector().wakeup();
        }
    }

    public synchronized boolean undispatch() {
        dispatched = false;
        updateKey();
        return true;
    }
}
