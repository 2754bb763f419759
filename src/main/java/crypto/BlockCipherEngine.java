/*
 * MAC engine as the counter-mode key stream sees it: blockSize bytes of output per doFinal, fed
 * through update.
 */
package crypto;

public abstract class BlockCipherEngine {
    public int blockSize;

    public abstract void update(byte[] data, int offset, int length);

    /**
     * Writes the MAC into out from offset 0, starts a new MAC and returns its length.
     */
    public abstract int doFinal(byte[] out);
}
