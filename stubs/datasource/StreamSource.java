/*
 * Stand-in for media3's DataSource (under the renamed package the tree uses): bytes read from a
 * URI after open, until read returns -1.
 */
package datasource;

import android.net.Uri;

import java.io.IOException;

public interface StreamSource {
    /** Opens the URI; returns its length, or -1 when unknown. */
    long open(Uri uri) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
