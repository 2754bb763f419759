/*
 * DES block core: the key-schedule tables that BlockCipherEngine.init reads, the 32 round subkey
 * words it stores in subkeys, and processBlock, which runs one 8-byte block through the sixteen
 * rounds. The combined S-box and P tables are built once from the standard S-boxes.
 */
package engines;

public final class CommonUtils {
    public static final int BLOCK_SIZE = 8;

    public static final int[] BIT_MASKS = {0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01};

    public static final int[] SBIT = new int[24];

    /** PC-1, zero based. */
    public static final byte[] PC1 = {
        56, 48, 40, 32, 24, 16, 8, 0, 57, 49, 41, 33, 25, 17,
        9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59, 51, 43, 35,
        62, 54, 46, 38, 30, 22, 14, 6, 61, 53, 45, 37, 29, 21,
        13, 5, 60, 52, 44, 36, 28, 20, 12, 4, 27, 19, 11, 3
    };

    /** Total left rotation of the key halves before each round. */
    public static final byte[] SHIFTS = {1, 2, 4, 6, 8, 10, 12, 14, 15, 17, 19, 21, 23, 25, 27, 28};

    /** PC-2, zero based. */
    public static final byte[] PC2 = {
        13, 16, 10, 23, 0, 4, 2, 27, 14, 5, 20, 9,
        22, 18, 11, 3, 25, 7, 15, 6, 26, 19, 12, 1,
        40, 51, 30, 36, 46, 54, 29, 39, 50, 44, 32, 47,
        43, 48, 38, 55, 33, 52, 45, 41, 49, 35, 28, 31
    };

    public static final byte[][] SBOXES = {
        {14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7,
         0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
         4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0,
         15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13},
        {15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10,
         3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
         0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15,
         13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9},
        {10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8,
         13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
         13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7,
         1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12},
        {7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15,
         13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
         10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4,
         3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14},
        {2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9,
         14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
         4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14,
         11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3},
        {12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11,
         10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
         9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6,
         4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13},
        {4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1,
         13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
         1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2,
         6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12},
        {13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7,
         1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
         7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8,
         2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11}
    };

    /** The P permutation, one based: output bit i (from the top) is input bit P[i]. */
    public static final byte[] P = {
        16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
        2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25
    };

    /** SP[n][k]: S-box n on the 6-bit input k, put through P and rotated left by one bit. */
    public static final int[][] SP = new int[8][64];

    static {
        for (int i = 0; i < 24; i++) {
            SBIT[i] = 0x800000 >>> i;
        }
        for (int n = 0; n < 8; n++) {
            for (int k = 0; k < 64; k++) {
                // The outer two bits pick the row, the middle four the column.
                int row = ((k >>> 4) & 2) | (k & 1);
                int column = (k >>> 1) & 0xF;
                int sOut = SBOXES[n][row * 16 + column] << (28 - 4 * n);
                int permuted = 0;
                for (int i = 0; i < 32; i++) {
                    if ((sOut & (0x80000000 >>> (P[i] - 1))) != 0) {
                        permuted |= 0x80000000 >>> i;
                    }
                }
                SP[n][k] = Integer.rotateLeft(permuted, 1);
            }
        }
    }

    public int[] subkeys;

    public final void processBlock(int inOff, int outOff, byte[] in, byte[] out) {
        int[] keys = subkeys;
        int left = readInt(in, inOff);
        int right = readInt(in, inOff + 4);
        int work;
        // Initial permutation, done as a series of bit-group swaps.
        work = ((left >>> 4) ^ right) & 0x0f0f0f0f;
        right ^= work;
        left ^= work << 4;
        work = ((left >>> 16) ^ right) & 0x0000ffff;
        right ^= work;
        left ^= work << 16;
        work = ((right >>> 2) ^ left) & 0x33333333;
        left ^= work;
        right ^= work << 2;
        work = ((right >>> 8) ^ left) & 0x00ff00ff;
        left ^= work;
        right ^= work << 8;
        right = Integer.rotateLeft(right, 1);
        work = (left ^ right) & 0xaaaaaaaa;
        left ^= work;
        right ^= work;
        left = Integer.rotateLeft(left, 1);
        for (int round = 0; round < 8; round++) {
            left ^= feistel(right, keys[round * 4], keys[round * 4 + 1]);
            right ^= feistel(left, keys[round * 4 + 2], keys[round * 4 + 3]);
        }
        // Final permutation, the inverse of the swaps above.
        right = Integer.rotateRight(right, 1);
        work = (left ^ right) & 0xaaaaaaaa;
        left ^= work;
        right ^= work;
        left = Integer.rotateRight(left, 1);
        work = ((left >>> 8) ^ right) & 0x00ff00ff;
        right ^= work;
        left ^= work << 8;
        work = ((left >>> 2) ^ right) & 0x33333333;
        right ^= work;
        left ^= work << 2;
        work = ((right >>> 16) ^ left) & 0x0000ffff;
        left ^= work;
        right ^= work << 16;
        work = ((right >>> 4) ^ left) & 0x0f0f0f0f;
        left ^= work;
        right ^= work << 4;
        writeInt(right, out, outOff);
        writeInt(left, out, outOff + 4);
    }

    // The round function on a half rotated left by one: the odd S-boxes take their six bits from
    // the half rotated right by four, the even ones from the half itself.
    public static int feistel(int half, int oddKey, int evenKey) {
        int work = Integer.rotateRight(half, 4) ^ oddKey;
        int value = SP[6][work & 0x3f] | SP[4][(work >>> 8) & 0x3f] | SP[2][(work >>> 16) & 0x3f] | SP[0][(work >>> 24) & 0x3f];
        work = half ^ evenKey;
        return value | SP[7][work & 0x3f] | SP[5][(work >>> 8) & 0x3f] | SP[3][(work >>> 16) & 0x3f] | SP[1][(work >>> 24) & 0x3f];
    }

    public static int readInt(byte[] b, int off) {
        return (b[off] << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    public static void writeInt(int value, byte[] b, int off) {
        b[off] = (byte) (value >>> 24);
        b[off + 1] = (byte) (value >>> 16);
        b[off + 2] = (byte) (value >>> 8);
        b[off + 3] = (byte) value;
    }
}
