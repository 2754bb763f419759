/*
 * Holds the state for producing counter-mode key stream: a block engine, a counter of one to four
 * bytes with an iv before it and a trailer after it, and a buffer that receives one engine output
 * per block. The constructor only sizes the buffer, so counter, iv and trailer must be set before
 * advanceCounter is called. The processed count decides which block number goes into the counter.
 */
package media;

import crypto.BlockCipherEngine;

import java.math.BigInteger;

public final class CtrCipher {
    public static final BigInteger MAX_INT = BigInteger.valueOf(2147483647L);
    public static final BigInteger TWO = BigInteger.valueOf(2);
    public final BlockCipherEngine cipher;
    public byte[] counter;
    public byte[] iv;
    public int offset;
    public int processed;
    public byte[] trailer;
    public final int blockSize;
    public final byte[] buffer;

    public CtrCipher(BlockCipherEngine blockCipherEngine) {
        this.cipher = blockCipherEngine;
        this.blockSize = blockCipherEngine.blockSize;
        this.buffer = new byte[blockCipherEngine.blockSize];
    }

    // Writes the block number big-endian into the counter, then feeds
    // prefix, counter and suffix through the engine into the buffer.
    public final void advanceCounter() {
        // Block numbers start at 1. With blockSize 16, processed values 0 to 15 give 1, and
        // processed 32 gives 32/16 + 1 = 3.
        int i = (this.processed / this.blockSize) + 1;
        byte[] ctr = this.counter;
        // Only the low counter.length bytes of the number are kept, so a one-byte counter wraps to
        // 0 at block 256. Counter lengths other than 1 to 4 are rejected.
        switch (ctr.length) {
            case 1:
                ctr[ctr.length - 1] = (byte) i;
                break;
            case 2:
                ctr[ctr.length - 2] = (byte) (i >>> 8);
                ctr[ctr.length - 1] = (byte) i;
                break;
            case 3:
                ctr[ctr.length - 3] = (byte) (i >>> 16);
                ctr[ctr.length - 2] = (byte) (i >>> 8);
                ctr[ctr.length - 1] = (byte) i;
                break;
            case 4:
                ctr[0] = (byte) (i >>> 24);
                ctr[ctr.length - 3] = (byte) (i >>> 16);
                ctr[ctr.length - 2] = (byte) (i >>> 8);
                ctr[ctr.length - 1] = (byte) i;
                break;
            default:
                throw new IllegalStateException("Unsupported size of counter i");
        }
        BlockCipherEngine engine = this.cipher;
        engine.update(this.iv, 0, this.iv.length);
        engine.update(this.counter, 0, this.counter.length);
        engine.update(this.trailer, 0, this.trailer.length);
        // The buffer is passed to doFinal each time and reused for every block.
        engine.doFinal(this.buffer);
    }
}
