/*
 * CCM mode over a block core: separate counter and MAC states, the block size and the nonce
 * buffer.
 */
package modes;

import engines.StreamGobbler2;

public final class CcmEngine implements AeadCipher {
    public Keyed ctrState;
    public Keyed macState;
    public StreamGobbler2 core;
    public int blockSize;
    public byte[] iv;
}
