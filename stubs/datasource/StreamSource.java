/*
 * Stand-in for media3's DataSource (renamed datasource.StreamSource in this tree): opened on a
 * DataSpec, it returns the number of bytes it will give (-1 if unknown), then reads them until -1.
 */
package datasource;

import android.net.Uri;

import java.io.IOException;

public interface StreamSource {

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
