/*
 * Stand-in for media3's audio-renderer event task as the tree reaches it under this name: carries
 * an audio track configuration (kind 0 set up, 1 released) to the renderer's event dispatcher. The
 * stand-in renderer's dispatcher has no event listener, so running it delivers nothing.
 */
package h0;

import androidx.fragment.app.x_2;

public final class h_2 implements Runnable {
    public final x_2 dispatcher;
    public final m_2 config;
    public final int kind;

    public h_2(x_2 dispatcher, m_2 config, int kind) {
        this.dispatcher = dispatcher;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
