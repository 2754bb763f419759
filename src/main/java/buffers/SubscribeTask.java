/*
 * A buffer of bytes in the HTTP client's parser: header names and values, status text and content
 * arrive as buffers.
 */
package buffers;

public interface SubscribeTask {
}
