/*
 * Stand-in for Glide's file and data-URI fetchers (renamed): hands out a model held as a File or a
 * data: string through its opener.
 */
package fetcher;

import java.io.IOException;
import java.io.InputStream;

import model.StreamLoaderFactory;

public final class ResourceDataFetcher {
    public final Object model;
    public final StreamLoaderFactory opener;
    public final int kind;

    public ResourceDataFetcher(Object model, StreamLoaderFactory opener, int kind) {
        this.model = model;
        this.opener = opener;
        this.kind = kind;
    }

    public InputStream loadData() throws IOException {
        return opener.open(model);
    }
}
