/*
 * Stand-in for media3's CacheDataSink (renamed mediacache.CacheSink in this tree): writes what is
 * read from upstream into the cache; the file counts as cached once the whole resource was
 * written and the sink closed.
 */
package mediacache;

import datasource.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheSink {
    public final MediaCache cache;
    private FileOutputStream output;
    private String key;

    public CacheSink(MediaCache cache) {
        this.cache = cache;
    }

    public void open(DataSpec dataSpec) throws IOException {
        key = dataSpec.uri.toString();
        output = new FileOutputStream(cache.partialFileFor(key));
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        output.write(buffer, offset, length);
    }

    public void close(boolean complete) throws IOException {
        if (output == null) {
            return;
        }
        output.close();
        output = null;
        File partial = cache.partialFileFor(key);
        if (!complete || !partial.renameTo(cache.fileFor(key))) {
            partial.delete();
        }
    }
}
