/*
 * AES block core (16-byte blocks) that the CCM, GCM and CMAC modes are built over; keying and
 * block work belong to the modes that own it.
 */
package engines;

public final class AesEngine {
    public static final int BLOCK_SIZE = 16;
}
