/*
 * Stand-in for media3's CachedContent (renamed storage.AudioDialog in this tree): one cached
 * content key with its id in the journal and its metadata.
 */
package storage;

import app.cache.CacheEntry;

public final class AudioDialog {
    public final int id;
    public final String key;
    public CacheEntry metadata;

    public AudioDialog(int id, String key, CacheEntry metadata) {
        this.id = id;
        this.key = key;
        this.metadata = metadata;
    }
}
