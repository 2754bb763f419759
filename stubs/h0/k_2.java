/*
 * Stand-in for media3's audio underrun event task as the tree reaches it under this name: carries
 * the buffer size, its duration and the time since the last feed to the renderer's event
 * dispatcher. The stand-in renderer's dispatcher has no event listener, so running it delivers
 * nothing.
 */
package h0;

import androidx.fragment.app.x_2;

public final class k_2 implements Runnable {
    public final x_2 dispatcher;
    public final long bufferSize;
    public final long bufferSizeMs;
    public final int elapsedSinceLastFeedMs;
    public final int kind;

    public k_2(x_2 dispatcher, long bufferSize, long bufferSizeMs, int elapsedSinceLastFeedMs, int kind) {
        this.dispatcher = dispatcher;
        this.bufferSize = bufferSize;
        this.bufferSizeMs = bufferSizeMs;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
