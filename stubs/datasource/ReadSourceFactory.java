/*
 * Stand-in for media3's FileDataSource.Factory (renamed datasource.ReadSourceFactory in this
 * tree): makes sources that read a local file, as a cache reads its stored files.
 */
package datasource;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class ReadSourceFactory implements DataSourceFactory {

    @Override
    public StreamSource createDataSource() {
        return new StreamSource() {
            private RandomAccessFile file;
            private Uri uri;
            private long remaining;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                uri = dataSpec.uri;
                file = new RandomAccessFile(uri.getPath(), "r");
                file.seek(dataSpec.position);
                remaining = dataSpec.length == -1 ? file.length() - dataSpec.position : dataSpec.length;
                return remaining;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (remaining == 0) {
                    return -1;
                }
                int read = file.read(buffer, offset, (int) Math.min(length, remaining));
                if (read > 0) {
                    remaining -= read;
                }
                return read;
            }

            @Override
            public Uri getUri() {
                return uri;
            }

            @Override
            public void close() throws IOException {
                uri = null;
                if (file != null) {
                    file.close();
                    file = null;
                }
            }
        };
    }
}
