/*
 * Wraps either a DES block engine (mode 0, a StreamProcessor over CommonUtils) or an RC4 stream
 * cipher (any other mode) behind one init and processBytes pair. CipherFactory creates the engine
 * object. init must run first, because it fills the DES subkeys or the RC4 state that processBytes
 * reads. The DES side buffers partial 8-byte blocks across calls in the StreamProcessor, while RC4
 * carries its i and j indices from one call to the next.
 */
package app.crypto2;

import base.BufferException;
import base.BulkProcessor;
import base.MirrorResolver;
import base.ResolverHolder;
import base.StreamProcessor;

import engines.CommonUtils;
import live.ui.Rc4Cipher;

import errors.CryptoRuntimeException;

import app.keys.ByteArrayCopy;
import keys.DesKey;

public final class BlockCipherEngine {
    public final int mode;
    public Object engine;

    public BlockCipherEngine(int i) {
        this.mode = i;
    }

    /**
     * Mode 0 casts engine to StreamProcessor and any other mode casts it to Rc4Cipher, so the
     * engine must match the mode CipherFactory gave it.
     */
    public final void init(byte[] key) {
        switch (this.mode) {
            case 0:
                int length;
                DesKey desParameters = new DesKey(key);
                int i = 0;
                // Every 8-byte group of the key is checked for weakness, and a weak one throws
                // before the processor is touched.
                if (DesKey.isWeak(0, key)) {
                    throw new IllegalArgumentException("attempt to create weak DES key");
                }
                for (length = key.length; i < length; i += 8) {
                    if (DesKey.isWeak(i, key)) {
                        throw new IllegalArgumentException("attempt to create weak DESede key");
                    }
                }
                StreamProcessor streamProcessor = (StreamProcessor) this.engine;
                // init always marks the processor as encrypting before calling begin.
                streamProcessor.encrypting = true;
                streamProcessor.begin();
                CommonUtils commonUtils = streamProcessor.core;
                commonUtils.getClass();
                if (!(desParameters instanceof ByteArrayCopy)) {
                    throw new IllegalArgumentException("invalid parameter passed to DES init - " + desParameters.getClass().getName());
                }
                byte[] keyBytes = ((ByteArrayCopy) desParameters).copy;
                // Keys longer than 8 bytes are rejected here, after the weak-key checks.
                if (keyBytes.length > 8) {
                    throw new IllegalArgumentException("DES key too long - should be 8 bytes");
                }
                // Builds the DES round subkeys
                int[] newKeys = new int[32];
                boolean[] pc1Bits = new boolean[56];
                boolean[] rotated = new boolean[56];
                for (int i2 = 0; i2 < 56; i2++) {
                    // PC1 entry b picks key byte b >>> 3 and mask BIT_MASKS[b & 7], e.g. b = 13
                    // reads byte 1 with BIT_MASKS[5].
                    byte b = CommonUtils.PC1[i2];
                    pc1Bits[i2] = (keyBytes[b >>> 3] & CommonUtils.BIT_MASKS[b & 7]) == 0 ? false : true;
                }
                for (int i3 = 0; i3 < 16; i3++) {
                    int i4 = i3 << 1;
                    int i5 = i4 + 1;
                    newKeys[i5] = 0;
                    newKeys[i4] = 0;
                    // Rotates the first 28 bits left by SHIFTS[round], moving any index past 27
                    // back by 28.
                    for (int i6 = 0; i6 < 28; i6++) {
                        int i7 = CommonUtils.SHIFTS[i3] + i6;
                        if (i7 < 28) {
                            rotated[i6] = pc1Bits[i7];
                        } else {
                            rotated[i6] = pc1Bits[i7 - 28];
                        }
                    }
                    // Same rotation for bits 28 to 55. Subtracting 28 keeps a wrapped index inside
                    // this half, e.g. 55 + 2 = 57 reads bit 29.
                    for (int i8 = 28; i8 < 56; i8++) {
                        int i9 = CommonUtils.SHIFTS[i3] + i8;
                        if (i9 < 56) {
                            rotated[i8] = pc1Bits[i9];
                        } else {
                            rotated[i8] = pc1Bits[i9 - 28];
                        }
                    }
                    // PC2 picks 48 rotated bits, 24 for each word of the pair, and each chosen bit
                    // sets the matching SBIT bit.
                    for (int i10 = 0; i10 < 24; i10++) {
                        if (rotated[CommonUtils.PC2[i10]]) {
                            newKeys[i4] = CommonUtils.SBIT[i10] | newKeys[i4];
                        }
                        if (rotated[CommonUtils.PC2[i10 + 24]]) {
                            newKeys[i5] = CommonUtils.SBIT[i10] | newKeys[i5];
                        }
                    }
                }
                // Repacks each pair into four 6-bit groups per word, one group per byte. The masks
                // are 16515072 = 0xFC0000, 4032 = 0xFC0, 258048 = 0x3F000 and 63 = 0x3F. So the
                // first word takes bits 18-23 and 6-11 of both inputs, and the second word takes
                // bits 12-17 and 0-5.
                for (int i11 = 0; i11 != 32; i11 += 2) {
                    int i12 = newKeys[i11];
                    int i13 = i11 + 1;
                    int i14 = newKeys[i13];
                    newKeys[i11] = (i12 & 16515072) << 6;
                    newKeys[i11] = newKeys[i11] | ((i12 & 4032) << 10);
                    newKeys[i11] = newKeys[i11] | ((i14 & 16515072) >>> 10);
                    newKeys[i11] = newKeys[i11] | ((i14 & 4032) >>> 6);
                    newKeys[i13] = (i12 & 63) << 16;
                    newKeys[i13] = newKeys[i13] | ((258048 & i12) << 12);
                    newKeys[i13] = newKeys[i13] | ((i14 & 258048) >>> 4);
                    newKeys[i13] = newKeys[i13] | (i14 & 63);
                }
                // Subkeys are stored on the core only after all 32 words are built, so a check
                // that throws leaves the previous subkeys in place.
                commonUtils.subkeys = newKeys;
                ((MirrorResolver) ResolverHolder.current.get()).getClass();
                return;
            default:
                ByteArrayCopy byteArrayCopy = new ByteArrayCopy(key);
                Rc4Cipher rc4Cipher = (Rc4Cipher) this.engine;
                rc4Cipher.getClass();
                byte[] keyCopy = byteArrayCopy.copy;
                rc4Cipher.key = keyCopy;
                rc4Cipher.init(keyCopy);
                ((MirrorResolver) ResolverHolder.current.get()).getClass();
                return;
        }
    }

    /**
     * Returns the number of bytes written to output, always starting at output offset 0. i is the
     * input length, and input is read from offset 0.
     */
    public final int processBytes(byte[] input, byte[] output, int i) {
        int i2;
        switch (this.mode) {
            case 0:
                StreamProcessor streamProcessor = (StreamProcessor) this.engine;
                if (i < 0) {
                    streamProcessor.getClass();
                    throw new IllegalArgumentException("Can't have a negative input length!");
                }
                CommonUtils commonUtils = streamProcessor.core;
                commonUtils.getClass();
                int i4 = streamProcessor.position;
                // i6 counts the bytes that will complete blocks. For example, position 3 and i =
                // 20 give 23, remainder 7, so output must hold 16 bytes.
                int i5 = i + i4;
                if (streamProcessor.tagged && streamProcessor.encrypting) {
                    i2 = i5 % streamProcessor.buffer.length - 10;
                } else {
                    i2 = i5 % streamProcessor.buffer.length;
                }
                int i6 = i5 - i2;
                if (i6 > 0 && i6 > output.length) {
                    throw new BufferException("output buffer too short");
                }
                int length = streamProcessor.buffer.length - i4;
                // Input that more than fills the buffer completes the pending block first, then
                // works through whole blocks straight from input.
                if (i > length) {
                    System.arraycopy(input, 0, streamProcessor.buffer, i4, length);
                    commonUtils.processBlock(0, 0, streamProcessor.buffer, output);
                    streamProcessor.position = 0;
                    int i7 = 8;
                    i -= length;
                    BulkProcessor bulk = streamProcessor.tail;
                    if (bulk != null) {
                        int blockSize = i / bulk.blockSize();
                        if (blockSize > 0) {
                            int blockSize2 = bulk.blockSize();
                            for (int i8 = 0; i8 != blockSize; i8++) {
                                i7 += bulk.process(length, i7, input, output);
                                length += blockSize2;
                            }
                            i -= bulk.blockSize() * blockSize;
                        }
                    } else {
                        // Using > rather than >= means an exactly full last block is copied into
                        // the buffer and processed by the check below. Continuing the example: 5
                        // bytes fill the buffer, one 8-byte block goes out directly, 7 bytes stay
                        // buffered, and the call returns 16.
                        while (i > streamProcessor.buffer.length) {
                            commonUtils.processBlock(length, i7, input, output);
                            i7 += 8;
                            i -= 8;
                            length += 8;
                        }
                    }
                    System.arraycopy(input, length, streamProcessor.buffer, streamProcessor.position, i);
                    i4 = streamProcessor.position + i;
                    streamProcessor.position = i4;
                    if (i4 == streamProcessor.buffer.length) {
                        commonUtils.processBlock(0, i7, streamProcessor.buffer, output);
                        streamProcessor.position = 0;
                        i7 += 8;
                    }
                    return i7;
                }
                // Input that fits in the remaining buffer space is only buffered; output gets 8
                // bytes only when that input exactly fills the buffer.
                int i9 = 0;
                System.arraycopy(input, 0, streamProcessor.buffer, i4, i);
                int i10 = streamProcessor.position + i;
                streamProcessor.position = i10;
                if (i10 == streamProcessor.buffer.length) {
                    commonUtils.processBlock(0, 0, streamProcessor.buffer, output);
                    streamProcessor.position = 0;
                    i9 = 8;
                }
                return i9;
            default:
                Rc4Cipher rc4Cipher = (Rc4Cipher) this.engine;
                rc4Cipher.getClass();
                // Both buffer lengths are checked up front, so a short buffer throws before any
                // keystream is used.
                if (i > input.length) {
                    throw new CryptoRuntimeException("input buffer too short");
                }
                if (i > output.length) {
                    throw new BufferException("output buffer too short");
                }
                // RC4 output step: advance i, add S[i] to j, swap the two entries, then XOR the
                // input with S[(S[i] + S[j]) & 255]. The & 255 masks keep sums of signed bytes
                // within 0..255.
                for (int i11 = 0; i11 < i; i11++) {
                    int i12 = (rc4Cipher.i + 1) & 255;
                    rc4Cipher.i = i12;
                    byte[] state = rc4Cipher.state;
                    byte b = state[i12];
                    int i13 = (rc4Cipher.j + b) & 255;
                    rc4Cipher.j = i13;
                    state[i12] = state[i13];
                    state[i13] = b;
                    output[i11] = (byte) (input[i11] ^ state[(state[i12] + b) & 255]);
                }
                return i;
        }
    }
}
