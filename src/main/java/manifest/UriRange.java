/*
 * A byte range of a resource named by a URI relative to a base: start offset and length, where a
 * length of -1 runs to the end of the resource.
 */
package manifest;

public final class UriRange {
    public final String reference;
    public final long start;
    public final long length;

    public UriRange(String reference, long start, long length) {
        this.reference = reference == null ? "" : reference;
        this.start = start;
        this.length = length;
    }
}
