/*
 * Stand-in for Glide's ByteArrayLoader fetcher (renamed): hands out a model held as bytes through
 * its opener.
 */
package model;

import java.io.IOException;
import java.io.InputStream;

public final class ByteDataFetcher {
    public final byte[] bytes;
    public final StreamLoaderFactory opener;
    public final int kind;

    public ByteDataFetcher(byte[] bytes, StreamLoaderFactory opener, int kind) {
        this.bytes = bytes;
        this.opener = opener;
        this.kind = kind;
    }

    public InputStream loadData() throws IOException {
        return opener.open(bytes);
    }
}
