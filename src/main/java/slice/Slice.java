/*
 * A window onto a byte array (offset and length); slice(start, end) gives the part of this window
 * from start up to end, sharing the same array.
 */
package slice;

public final class Slice {
    public final byte[] data;
    public final int offset;
    public final int length;

    public Slice(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    public Slice slice(int start, int end) {
        return new Slice(data, offset + start, end - start);
    }
}
