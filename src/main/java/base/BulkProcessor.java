/*
 * Block cipher that can process whole blocks straight from the caller's arrays; process returns
 * the number of bytes written.
 */
package base;

public interface BulkProcessor {

    int blockSize();

    int process(int inOff, int outOff, byte[] in, byte[] out);
}
