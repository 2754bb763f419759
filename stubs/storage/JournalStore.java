/*
 * Stand-in for media3's CachedContentIndex.Storage (renamed storage.JournalStore in this tree):
 * where the index of cached content keys is loaded from and saved to.
 */
package storage;

import android.util.SparseArray;

import java.io.IOException;
import java.util.HashMap;

public interface JournalStore {
    void trimTo(long value);

    boolean hasJournalFiles() throws IOException;

    void deleteJournalFiles() throws IOException;

    void readJournal(HashMap map, SparseArray sparseArray) throws IOException;

    void writeJournal(HashMap map) throws IOException;

    void flushIfDirty(HashMap map) throws IOException;

    void onEntryUpdated(AudioDialog entry);

    void onEntryRemoved(AudioDialog entry, boolean neverStored);
}
