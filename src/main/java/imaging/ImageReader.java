/*
 * Reads an image from a source that can be rewound: sniff asks the header parsers whether they
 * know it, getImageType and getImageOrientation read its header, decodeBitmap decodes it, and
 * stopGrowingBuffers stops the source from buffering more to keep its mark.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

public interface ImageReader {

    boolean sniff() throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    int getImageOrientation() throws IOException;

    Bitmap decodeBitmap(BitmapFactory.Options options);

    void stopGrowingBuffers();
}
