/*
 * A buffer over length bytes of an array from index on; access says whether it may be written
 * (0 read-write, 1 read-only, 2 immutable).
 */
package buffers;

public class ByteArrayBuffer extends AbstractBuffer {
    private final byte[] bytes;
    private final int index;
    private final int length;
    public final int access;

    public ByteArrayBuffer(int index, byte[] bytes, int length, int access) {
        this.index = index;
        this.bytes = bytes;
        this.length = length;
        this.access = access;
    }

    @Override
    public byte[] array() {
        return bytes;
    }

    @Override
    public int length() {
        return length;
    }

    @Override
    public int index() {
        return index;
    }
}
