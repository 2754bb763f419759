/*
 * Input that is read forward in chunks: read copies up to count bytes into the buffer from its
 * start and returns how many, or -1 when none; skip moves ahead up to n bytes and returns how far.
 */
package input;

public interface SeekableInput {

    int read(byte[] buffer, int count);

    long skip(long n);
}
