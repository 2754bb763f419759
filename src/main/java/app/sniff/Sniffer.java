/*
 * Finds an image stream's type, or its orientation, by asking each header parser in turn; the
 * stream is rewound after every parser, so a later decode starts at the beginning.
 */
package app.sniff;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import memory.ArrayPool;

public final class Sniffer {
    /**
     * Asks each parser in list order and returns the first answer other than UNKNOWN. An empty
     * list or a null stream gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getType(List parsers, InputStream is, ArrayPool arrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // mark and reset need a stream that supports them, so any other stream is wrapped in a
        // BufferedInputStream first.
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        // A parser may read up to 5242880 bytes (5 MiB) past this point and reset still returns
        // here.
        is.mark(5242880);
        for (Object parser : parsers) {
            try {
                ImageHeaderParser.ImageType type = ((ImageHeaderParser) parser).getType(is, arrayPool);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Runs after a hit and when a parser throws as well, so the stream always leaves
                // at the mark.
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Same scheme as getType, with -1 meaning no orientation found.
     */
    public static int getOrientation(List parsers, InputStream is, ArrayPool arrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new BufferedInputStream(is);
        }
        is.mark(5242880);
        for (Object parser : parsers) {
            try {
                int orientation = ((ImageHeaderParser) parser).getOrientation(is, arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                is.reset();
            }
        }
        return -1;
    }
}
