/*
 * Keyed file store: save an entry with a listener, map a key to its File, clear everything.
 */
package app.memory;

import app.keys.CacheKey;

import app.media4.SeekChangeAdapter;

import java.io.File;

public interface DiskCache {
    void store(CacheKey key, SeekChangeAdapter listener);
    File fileFor(CacheKey key);
    void clear();
}
