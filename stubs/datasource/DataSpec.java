/*
 * Stand-in for media3's DataSpec (renamed datasource.DataSpec in this tree): the URI of a load and
 * the byte range read from it, where a length of -1 runs to the end.
 */
package datasource;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri) {
        this(uri, 0, -1);
    }

    public DataSpec(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }
}
