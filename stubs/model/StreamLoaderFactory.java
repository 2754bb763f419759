/*
 * Stand-in for Glide's stream openers (renamed): opens a model as an InputStream. A File is read
 * from disk, bytes are read as they are, and a data: URI (kind 3) has its base64 payload decoded.
 */
package model;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamLoaderFactory {
    public final int kind;

    public StreamLoaderFactory(int kind) {
        this.kind = kind;
    }

    public InputStream open(Object model) throws IOException {
        if (model instanceof File) {
            return new FileInputStream((File) model);
        }
        if (model instanceof byte[]) {
            return new ByteArrayInputStream((byte[]) model);
        }
        String uri = String.valueOf(model);
        int comma = uri.indexOf(',');
        if (!uri.startsWith("data:") || comma < 0 || !uri.substring(0, comma).endsWith(";base64")) {
            throw new IOException("not a base64 data URI");
        }
        return new ByteArrayInputStream(Base64.decode(uri.substring(comma + 1), Base64.DEFAULT));
    }
}
