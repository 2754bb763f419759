/*
 * Small static helpers that turn encoded data into strings, either by XORing short values with an
 * int key or by reading hex digit pairs as bytes, plus a key derived from ConstantsHolder.flag and
 * a readiness check gated on PlayerUtils2.getMask(). No state is shared between calls.
 */
package app.cache;

import app.live.ui.PlaybackController;

import app.ui.overlay.PlayerUtils2;

import common.ConstantsHolder;

import java.io.ByteArrayOutputStream;

public class StringDecoder {
    public static int defaultKey = -43;

    /**
     * Each char is the low 16 bits of array[start + i] XOR key. For example, 0x41 with key 1 gives
     * 0x40. The range start to start + length - 1 must lie inside array, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeChars(short[] array, int start, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (array[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Because XOR is its own inverse, XORing the result with 0x8b again recovers
     * ConstantsHolder.flag.
     */
    public static int cryptKey() {
        return 0x8b ^ ConstantsHolder.flag;
    }

    /**
     * Answers isReady() only while PlayerUtils2.getMask() is zero or below, otherwise false. obj
     * must be a PlaybackController.
     */
    public static boolean isLanPriority(Object obj) {
        return PlayerUtils2.getMask() <= 0 ? ((PlaybackController) obj).isReady() : false;
    }

    public static int hash(Object obj) {
        return obj.hashCode();
    }

    public static String decodeString(String encoded) {
        String hexAlphabet = "";
        String xorKey = "";
        for (int round = 0; round < 15; round++) {
            hexAlphabet = hexAlphabet + Integer.toHexString(round);
            xorKey = xorKey + (round ^ ((int) (Math.random() * 10.0d)));
        }
        // Two hex characters make one byte, so half the input length is the final size.
        ByteArrayOutputStream decoded = new ByteArrayOutputStream(encoded.length() / 2);
        int pos = 0;
        while (pos < encoded.length()) {
            // The first digit of each pair is the high nibble and the second is the low one. An
            // odd-length input throws at charAt(pos + 1).
            decoded.write((hexAlphabet.indexOf(encoded.charAt(pos + 0)) << 4) | hexAlphabet.indexOf(encoded.charAt(pos + 1)));
            pos += 2;
        }
        byte[] data = decoded.toByteArray();
        int len = data.length;
        int keyLen = xorKey.length();
        // indexes out of range as soon as data is non-empty
        while (len > 0) {
            data[-1] ^= xorKey.charAt(-1 % keyLen);
        }
        int j = 0;
        for (; j < data.length; j = "".length() + 1) {
        }
        return new String(data);
    }
}
