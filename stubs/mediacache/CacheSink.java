/*
 * Stand-in for media3's CacheDataSink (renamed): writes the bytes of one URI into a temporary file
 * of the cache and moves it into place only when the whole stream was written.
 */
package mediacache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheSink {
    public final MediaCache cache;
    private File target;
    private File temp;
    private FileOutputStream out;

    public CacheSink(MediaCache cache) {
        this.cache = cache;
    }

    public void open(String key) throws IOException {
        target = cache.fileFor(key);
        temp = new File(target.getPath() + ".part");
        out = new FileOutputStream(temp);
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
    }

    /** complete: the stream was read to its end, so the file is kept. */
    public void close(boolean complete) throws IOException {
        if (out == null) {
            return;
        }
        out.close();
        out = null;
        if (!complete || !temp.renameTo(target)) {
            temp.delete();
        }
    }
}
