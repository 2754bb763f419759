/*
 * The in-memory channel-logo bitmaps of ImageCache, least recently used first out. Kind 1 weighs
 * each bitmap by its size in kilobytes against maxSize; any other kind counts entries.
 */
package app.runtime;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapMemoryCache extends LruCache<String, Bitmap> {
    public final int kind;

    public BitmapMemoryCache(int maxSize, int kind) {
        super(maxSize);
        this.kind = kind;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return kind == 1 ? Math.max(1, value.getByteCount() / 1024) : 1;
    }
}
