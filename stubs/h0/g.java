/*
 * Stand-in for media3's audio-renderer error event task as the tree reaches it under this name:
 * carries an audio sink or codec error (kind) to the renderer's event dispatcher. The stand-in
 * renderer's dispatcher has no event listener, so running it delivers nothing.
 */
package h0;

import androidx.fragment.app.x_2;

public final class g implements Runnable {
    public final x_2 dispatcher;
    public final Exception error;
    public final int kind;

    public g(x_2 dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
