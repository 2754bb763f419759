/*
 * Stand-in for Glide's stream decode step: decodes a bitmap from an image stream with the given
 * options. A real decode (not bounds only) first tells the reader to stop growing its buffer, since
 * the stream will not be rewound again.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class StreamDecoder {

    public static Bitmap decodeStream(InputStream stream, BitmapFactory.Options options, ImageReader reader) {
        if (!options.inJustDecodeBounds) {
            reader.stopGrowingBuffers();
        }
        return BitmapFactory.decodeStream(stream, null, options);
    }
}
