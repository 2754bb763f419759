/*
 * Stand-in for media3's CacheDataSource (renamed mediacache.CachedSource in this tree): serves a
 * whole resource from the cache when it is there, otherwise from upstream while the sink stores
 * it. Without an upstream only cached resources can be read. flags are kept as given.
 */
package mediacache;

import android.net.Uri;

import datasource.DataSpec;
import datasource.StreamSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class CachedSource implements StreamSource {
    public final MediaCache cache;
    public final StreamSource upstream;
    public final StreamSource cacheReadSource;
    public final CacheSink cacheSink;
    public final int flags;
    private StreamSource current;
    private boolean writing;

    public CachedSource(MediaCache cache, StreamSource upstream, StreamSource cacheReadSource, CacheSink cacheSink, int flags) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReadSource = cacheReadSource;
        this.cacheSink = cacheSink;
        this.flags = flags;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        File cached = cache.fileFor(dataSpec.uri.toString());
        if (cached.exists()) {
            current = cacheReadSource;
            return current.open(new DataSpec(Uri.fromFile(cached), dataSpec.position, dataSpec.length));
        }
        if (upstream == null) {
            throw new FileNotFoundException("Not cached: " + dataSpec.uri);
        }
        current = upstream;
        // Only a read of the whole resource is stored.
        writing = cacheSink != null && dataSpec.position == 0 && dataSpec.length == -1;
        long length = current.open(dataSpec);
        if (writing) {
            cacheSink.open(dataSpec);
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = current.read(buffer, offset, length);
        if (writing) {
            if (read > 0) {
                cacheSink.write(buffer, offset, read);
            } else if (read == -1) {
                cacheSink.close(true);
                writing = false;
            }
        }
        return read;
    }

    @Override
    public Uri getUri() {
        return current == null ? null : current.getUri();
    }

    @Override
    public void close() throws IOException {
        if (writing) {
            cacheSink.close(false);
            writing = false;
        }
        if (current != null) {
            current.close();
            current = null;
        }
    }
}
