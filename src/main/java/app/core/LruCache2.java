/*
 * Serves two uses whose fields overlap: a size-bounded least-recently-used cache built on an
 * access-ordered LinkedHashMap, and a deadline tracker that batches exceptions. The long
 * constructor sets up the cache for get2, put2 and trimToSize; the int constructor with mode 2
 * sets up recordException, with storage holding the first exception and maxSize and size holding
 * times. Each instance must use only the methods for its constructor, because storage is cast to a
 * different type in each.
 */
package app.core;

import android.os.SystemClock;

import app.loading.LoadState;
import app.stats.RateCounter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2 {
    public long maxSize;
    /**
     * Holds the LinkedHashMap, an array of RateCounters, or an Exception, depending on the
     * constructor and on recordException.
     */
    public Serializable storage;

    public long size;

    public LruCache2(long maxSize) {
        // Access order true means each get moves its entry to the end, so iteration starts at the
        // least recently used key.
        this.storage = new LinkedHashMap(100, 0.75f, true);
        this.maxSize = maxSize;
    }

    public synchronized Object get2(Object key) {
        SizedEntry entry = (SizedEntry) ((LinkedHashMap) this.storage).get(key);
        if (entry == null) {
            return null;
        }
        return entry.value;
    }

    public int sizeOf(Object value) {
        return 1;
    }

    public void entryRemoved(Object key, Object value) {
    }

    public synchronized Object put2(Object key, Object value) {
        int valueSize = sizeOf(value);
        // A value whose size is at least maxSize is never stored; it goes straight to entryRemoved
        // and the call returns null.
        if (((long) valueSize) >= this.maxSize) {
            entryRemoved(key, value);
            return null;
        }
        Object obj = null;

        if (value != null) {
            this.size += (long) valueSize;
        }
        Object previous = ((LinkedHashMap) this.storage).put(key, value == null ? null : new SizedEntry(value, valueSize));
        if (previous != null) {
            this.size -= (long) ((SizedEntry) previous).size;
            // The old value is reported as removed only when it differs from the new one, so
            // re-putting an equal value fires no callback.
            if (!((SizedEntry) previous).value.equals(value)) {
                entryRemoved(key, ((SizedEntry) previous).value);
            }
        }
        // With default sizes of 1 and maxSize 3, a fourth distinct key makes size 4 and trimming
        // evicts the eldest key.
        trimToSize(this.maxSize);
        if (previous != null) {
            obj = ((SizedEntry) previous).value;
        }
        return obj;
    }

    public synchronized void trimToSize(long maxSize) {
        // Each pass takes the head of the access order, the least recently used entry, and
        // subtracts its recorded size until the total fits.
        while (this.size > maxSize) {
            Iterator iterator = ((LinkedHashMap) this.storage).entrySet().iterator();
            Map.Entry next = (Map.Entry) iterator.next();
            SizedEntry entry = (SizedEntry) next.getValue();
            this.size -= (long) entry.size;
            Object key = next.getKey();
            iterator.remove();
            entryRemoved(key, entry.value);
        }
    }

    public LruCache2(int mode) {
        switch (mode) {
            case 2:
                // Both fields start at Long.MIN_VALUE + 1, meaning no deadline is armed.
                this.maxSize = -9223372036854775807L;
                this.size = -9223372036854775807L;
                return;
            default:
                this.storage = new RateCounter[6];
                for (int i = 0; i < ((RateCounter[]) this.storage).length; i++) {
                    ((RateCounter[]) this.storage)[i] = new RateCounter(2);
                }
                return;
        }
    }

    public void recordException(Exception exception) {
        long elapsedMs = SystemClock.elapsedRealtime();
        if (((Exception) this.storage) == null) {
            this.storage = exception;
        }
        // The deadline is armed 200 ms ahead only while no load is active under LoadState.lock;
        // otherwise it stays unset.
        if (this.maxSize == -9223372036854775807L) {
            boolean beatingTimeoutDelay = false;
            synchronized (LoadState.lock) {
                if (LoadState.activeCount > 0) {
                    beatingTimeoutDelay = true;
                }
            }
            if (!beatingTimeoutDelay) {
                this.maxSize = 200 + elapsedMs;
            }
        }
        long deadline = this.maxSize;
        // At t=1000 with no active loads the deadline becomes 1200 and size 1050; a call at t=1250
        // throws the first exception with the new one suppressed and resets the state.
        if (deadline != -9223372036854775807L && elapsedMs >= deadline) {
            if (((Exception) this.storage) != exception) {
                ((Exception) this.storage).addSuppressed(exception);
            }
            Exception exception2 = (Exception) this.storage;
            this.storage = null;
            this.maxSize = -9223372036854775807L;
            this.size = -9223372036854775807L;
            throw sneakyThrow(exception2);
        }
        this.size = elapsedMs + 50;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
