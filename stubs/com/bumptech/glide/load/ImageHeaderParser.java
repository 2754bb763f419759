/*
 * Stand-in for Glide's ImageHeaderParser: reads the start of an image stream to tell its format
 * (GIF, or UNKNOWN when the parser does not recognise it), its EXIF orientation (-1 when unknown)
 * and whether it matches what the parser looks for, borrowing buffers from the array pool.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

import memory.ArrayPool;

public interface ImageHeaderParser {

    enum ImageType {
        GIF,
        UNKNOWN
    }

    ImageType getType(InputStream is, ArrayPool arrayPool) throws IOException;

    boolean hasMatch(InputStream is, ArrayPool arrayPool) throws IOException;

    int getOrientation(InputStream is, ArrayPool arrayPool) throws IOException;
}
