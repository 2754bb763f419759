/*
 * Decodes GIF data that arrives as an InputStream. It reads the whole stream into a byte array,
 * wraps that array in a ByteBuffer and hands it to ByteBufferGifDecoder. handles() checks the
 * disableAnimation option first and sniffs the stream header with the parser list and array pool
 * only when animation is allowed.
 */
package app.gif;

import android.util.Log;

import app.resource.decode.Options;
import app.resource.decode.ResourceDecoder;
import app.resource.load.Resource;
import app.sniff.Sniffer;

import com.bumptech.glide.load.ImageHeaderParser;

import memory.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ResourceDecoder {
    public final ArrayList parsers;
    public final ByteBufferGifDecoder provider;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(ArrayList arrayList, ByteBufferGifDecoder byteBufferGifDecoder, ArrayPool arrayPool) {
        this.parsers = arrayList;
        this.provider = byteBufferGifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override 
    public final Resource decode(Object obj, int i, int i2, Options options) {
        byte[] byteArray;
        InputStream inputStream = (InputStream) obj;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] bArr = new byte[16384];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byteArrayOutputStream.flush();
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            byteArray = null;
        }
        if (byteArray == null) {
            return null;
        }
        return this.provider.decode(ByteBuffer.wrap(byteArray), i, i2, options);
    }

    @Override 
    public final boolean handles(Object obj, Options options) throws IOException {
        // The && short-circuits: when disableAnimation is true the stream is never read and false
        // is returned; otherwise the stream is accepted only if Sniffer reports the GIF type.
        return !options.get(GifOptions.disableAnimation).booleanValue() && Sniffer.getType(this.parsers, (InputStream) obj, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
