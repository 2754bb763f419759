/*
 * Writes a 3 by 2 two-colour GIF with javax.imageio and decodes it through StreamGifDecoder backed
 * by ByteBufferGifDecoder, using Robolectric's native graphics so the Bitmap holds real pixels.
 */
package app.gif;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifTest {

    @Test
    public void streamGifDecoderGivesTheFirstFrameAsABitmap() throws Exception {
        // Palette index 0 is black and index 1 is red, since the green and blue arrays are all
        // zero.
        IndexColorModel palette = new IndexColorModel(1, 2, new byte[] {0, (byte) 255}, new byte[2], new byte[2]);
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_BYTE_BINARY, palette);
        // Only pixel (2,1) is red, so it and (0,0) check both colours and their positions.
        image.setRGB(2, 1, 0xFFFF0000);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);

        StreamGifDecoder decoder = new StreamGifDecoder(new ArrayList(), new ByteBufferGifDecoder(), null);
        Bitmap bitmap = ((BitmapDrawable) decoder.decode(new ByteArrayInputStream(gif.toByteArray()), 3, 2, null).get()).getBitmap();
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(2, 1));
        assertEquals(Color.BLACK, bitmap.getPixel(0, 0));
    }
}
