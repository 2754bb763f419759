/*
 * Stand-in for media3's CacheDataSource (renamed): a URI the cache holds is read from its file
 * through cacheReader; any other is read from upstream, and with a sink its bytes are written into
 * the cache on the way. flags is kept as given.
 */
package mediacache;

import android.net.Uri;

import datasource.StreamSource;

import java.io.File;
import java.io.IOException;

public final class CachedSource implements StreamSource {
    public final MediaCache cache;
    public final StreamSource upstream;
    public final StreamSource cacheReader;
    public final CacheSink sink;
    public final int flags;
    private StreamSource current;
    private boolean ended;

    public CachedSource(MediaCache cache, StreamSource upstream, StreamSource cacheReader, CacheSink sink, int flags) {
        this.cache = cache;
        this.upstream = upstream;
        this.cacheReader = cacheReader;
        this.sink = sink;
        this.flags = flags;
    }

    @Override
    public long open(Uri uri) throws IOException {
        ended = false;
        File cached = cache.fileFor(uri.toString());
        if (cached.isFile()) {
            current = cacheReader;
            return cacheReader.open(Uri.fromFile(cached));
        }
        if (upstream == null) {
            throw new IOException("not cached: " + uri);
        }
        current = upstream;
        long length = upstream.open(uri);
        if (sink != null) {
            sink.open(uri.toString());
        }
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = current.read(buffer, offset, length);
        if (current == upstream && sink != null) {
            if (n > 0) {
                sink.write(buffer, offset, n);
            } else if (n < 0) {
                ended = true;
            }
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        try {
            if (current != null) {
                current.close();
            }
        } finally {
            if (current == upstream && sink != null) {
                sink.close(ended);
            }
            current = null;
        }
    }
}
