/*
 * Stand-in for Glide's BitmapResource: a decoded bitmap handed on as a resource, sized by its
 * allocation; recycling it frees the bitmap. pool is the pool it was decoded against.
 */
package imaging;

import android.graphics.Bitmap;

import app.resource.load.Resource;
import memory.BitmapPool;

public final class BitmapResource implements Resource {
    public final Bitmap bitmap;
    public final BitmapPool pool;

    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    public static BitmapResource obtain(BitmapPool pool, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapResource(bitmap, pool);
    }

    @Override
    public Class getResourceClass() {
        return Bitmap.class;
    }

    @Override
    public Object get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return bitmap.getAllocationByteCount();
    }

    @Override
    public void recycle() {
        bitmap.recycle();
    }
}
