/*
 * Stand-in for media3's ReusableBufferedOutputStream (renamed storage.AtomicFileOutput in this
 * tree): a buffered output stream that can be pointed at a new stream after it was closed, so its
 * buffer is reused.
 */
package storage;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AtomicFileOutput extends BufferedOutputStream {
    private boolean closed;

    public AtomicFileOutput(OutputStream out) {
        super(out);
    }

    @Override
    public void close() throws IOException {
        closed = true;
        super.close();
    }

    public void reset(OutputStream out) {
        if (!closed) {
            throw new IllegalStateException();
        }
        this.out = out;
        this.count = 0;
        this.closed = false;
    }
}
