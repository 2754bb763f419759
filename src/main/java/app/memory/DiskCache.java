/*
 * Keyed file store: save an entry with a listener, map a key to its File, clear everything.
 */
package app.memory;

import app.key.MirrorResolver;

import app.media4.SeekChangeAdapter;

import java.io.File;

public interface DiskCache {
    void store(MirrorResolver key, SeekChangeAdapter listener);
    File fileFor(MirrorResolver key);
    void clear();
}
