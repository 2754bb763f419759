/*
 * Stand-in for media3's SimpleCache (renamed): a folder holding one file per cached URI, named by
 * the URI's hash.
 */
package mediacache;

import java.io.File;

public final class MediaCache {
    public final File dir;

    public MediaCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public File fileFor(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length() + ".cache");
    }
}
