/*
 * Stand-in for media3's SimpleCache (renamed mediacache.MediaCache in this tree): keeps each
 * resource, keyed by its URI, as one file in a directory; a resource is in the cache once its file
 * is complete.
 */
package mediacache;

import java.io.File;

public final class MediaCache {
    public final File directory;

    public MediaCache(File directory) {
        this.directory = directory;
        directory.mkdirs();
    }

    public File fileFor(String key) {
        return new File(directory, Integer.toHexString(key.hashCode()) + ".exo");
    }

    public File partialFileFor(String key) {
        return new File(directory, Integer.toHexString(key.hashCode()) + ".part");
    }
}
