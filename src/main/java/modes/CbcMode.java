/*
 * CBC chaining state over a block core: the chaining value, the block being built and a work
 * block, each blockSize bytes.
 */
package modes;

import engines.AesEngine;

public final class CbcMode {
    public AesEngine core;
    public int blockSize;
    public byte[] inBlock;
    public byte[] outBlock;
    public byte[] workBlock;
}
