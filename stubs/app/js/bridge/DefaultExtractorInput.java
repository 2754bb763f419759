/*
 * Stand-in for media3's DefaultExtractorInput: the input an extractor reads from, over a data
 * source opened at position with length bytes (-1 when unknown). position is how far it has been
 * read, peekPosition how far past that extractors have peeked while sniffing.
 */
package app.js.bridge;

import datasource.StreamSource;

public final class DefaultExtractorInput {
    public final StreamSource reader;
    public final long length;
    public long position;
    public int peekPosition;

    public DefaultExtractorInput(StreamSource reader, long position, long length) {
        this.reader = reader;
        this.position = position;
        this.length = length;
    }
}
