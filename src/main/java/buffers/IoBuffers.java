/*
 * Shared byte buffers for stream copying: an empty array and one 8192-byte buffer per thread.
 */
package buffers;

public final class IoBuffers {
    public static final byte[] SHARED_BYTES = new byte[0];
    public static final ThreadLocal<byte[]> BUFFER = ThreadLocal.withInitial(() -> new byte[8192]);
}
