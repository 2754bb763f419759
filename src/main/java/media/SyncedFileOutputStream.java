/*
 * Output stream of an atomically written file: flush writes through, and close flushes, syncs the
 * file to the device and closes it.
 */
package media;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SyncedFileOutputStream extends OutputStream {
    public final FileOutputStream out;
    public boolean closed;

    public SyncedFileOutputStream(FileOutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        flush();
        try {
            out.getFD().sync();
        } catch (IOException e) {
            // A failed sync still lets the stream close.
        }
        out.close();
    }
}
