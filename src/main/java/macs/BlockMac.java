/*
 * CMAC state over a CBC block cipher: the Rb constant in header, the two derived subkeys
 * (counter and mask), and the pending bytes of the last block in buffer up to position.
 */
package macs;

import modes.CbcMode;

public final class BlockMac {
    public CbcMode cipher;
    public int blockSize;
    public byte[] header;
    public byte[] counter;
    public byte[] mask;
    public byte[] buffer;
    public int position;
}
