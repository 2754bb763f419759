/*
 * CCM mode over a block core: separate counter and MAC states, the block size and the nonce
 * buffer.
 */
package modes;

import engines.AesEngine;

public final class CcmEngine implements AeadCipher {
    public Keyed ctrState;
    public Keyed macState;
    public AesEngine core;
    public int blockSize;
    public byte[] iv;
}
