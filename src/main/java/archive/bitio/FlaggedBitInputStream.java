/*
 * Length-limited stream built on LimitedInputStream that sets its propagateClose flag to false on
 * construction.
 */
package archive.bitio;

import streams.LimitedInputStream;

import java.io.InputStream;

public final class FlaggedBitInputStream extends LimitedInputStream {

    public FlaggedBitInputStream(final InputStream source,
                                       final long length) {
        super(source, length);
        propagateClose = false;
    }
}
