/*
 * Computes a 64-bit CRC over byte ranges given to update, folding four bytes per step with four
 * precomputed tables and then handling leftovers one byte at a time. digest complements the
 * running value, writes it as eight little-endian bytes and restarts from all ones.
 */
package app.checksum;

import app.task.SubscribeTask;

/**
 * CRC-64 校验和计算器
 * 使用查找表加速计算
 */
public final class Crc64 extends SubscribeTask {
    /**
     * Starts at all ones (-1L), and digest puts it back after every result.
     */
    public long crc = -1L;
    private static final long POLLY = 0xC96C5795D7870F42L;
    public static final long[][] crcTable = new long[4][256];

    // 查找表初始化
    static {
        for (int i = 0; i < 4; i++) {
            for (int tableIndex = 0; tableIndex < 256; tableIndex++) {
                long crcEntry;
                // Table 0 is the plain per-byte table. Table i runs table i-1's entry through
                // eight more shift steps, the effect of one more zero byte, which lets update fold
                // four bytes at once.
                if (i == 0) {
                    crcEntry = tableIndex;
                } else {
                    crcEntry = crcTable[i - 1][tableIndex];
                }

                for (int bitIndex = 0; bitIndex < 8; bitIndex++) {
                    // This is the right-shifting form: when the low bit is set, shift and XOR the
                    // polynomial, otherwise just shift.
                    if ((crcEntry & 1L) == 1L) {
                        crcEntry = (crcEntry >>> 1) ^ POLLY;
                    } else {
                        crcEntry >>>= 1;
                    }
                }
                crcTable[i][tableIndex] = crcEntry;
            }
        }
    }

    /**
     * 计算最终校验和并重置状态
     */
    @Override
    public final byte[] digest() {
        long finalCrc = ~crc;
        int i = 0;

        byte[] c = new byte[8];

        c[i] = (byte) finalCrc;
        c[i+1] = (byte) (finalCrc >>> 8);
        c[i+2] = (byte) (finalCrc >>> 16);
        c[i+3] = (byte) (finalCrc >>> 24);
        c[i+4] = (byte) (finalCrc >>> 32);
        c[i+5] = (byte) (finalCrc >>> 40);
        c[i+6] = (byte) (finalCrc >>> 48);
        c[i+7] = (byte) (finalCrc >>> 56);

        // Restoring the initial value keeps one digest's input out of the next.
        crc = -1L;

        return c;
    }

    @Override
    public final void update(byte[] data, int offset, int length) {
       int pos = offset;
       int end = length + offset;

        // 每次处理 4 字节
        for (int blockEnd = end - 3; pos < blockEnd; pos += 4) {
           crc = crc >>> 32 ^ crcTable[3][((int)crc ^ data[pos]) & 255] ^ crcTable[2][((int)crc >>> 8 ^ data[pos + 1]) & 255] ^ crcTable[1][((int)crc >>> 16 ^ data[pos + 2]) & 255] ^ crcTable[0][((int)crc >>> 24 ^ data[pos + 3]) & 255];
        }

        for (; pos < end; ++pos) {
           // Masking with 255 removes the sign extension of data[pos] before it is used as an
           // index.
           crc = crcTable[0][((int)crc ^ data[pos]) & 255] ^ crc >>> 8;
        }
    }
}
