/*
 * A view onto part of another buffer's bytes; views are never replaced by cached buffers.
 */
package buffers;

public class BufferView extends ByteArrayBuffer {

    public BufferView(AbstractBuffer buffer, int index, int length) {
        super(index, buffer.array(), length, 1);
    }
}
