/*
 * Decodes GIF bytes held in a ByteBuffer into a drawable resource. The platform decoder gives the
 * first frame, so the resource shows the GIF as a still image.
 */
package app.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

import app.resource.decode.Options;
import app.resource.load.Resource;

public final class ByteBufferGifDecoder {
    public Resource decode(ByteBuffer buffer, int width, int height, Options options) {
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        final BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        return new Resource() {
            @Override
            public Class getResourceClass() {
                return Drawable.class;
            }

            @Override
            public Object get() {
                return drawable;
            }

            @Override
            public int getSize() {
                return bitmap.getAllocationByteCount();
            }

            @Override
            public void recycle() {
                bitmap.recycle();
            }
        };
    }
}
