/*
 * Holds static helpers for turning encoded data into strings. decodeChars XORs a slice of a short
 * array with a salt, and unscramble turns pairs of characters into bytes and mixes them with a
 * generated key. flagValue derives an int from a static field of CoreGuard, and apart from the
 * public guardValue field no state is kept between calls.
 */
package app.decode;

import app.core.CoreGuard;

import java.io.ByteArrayOutputStream;

public class StringCodec {
    public static int guardValue = -333;

    /**
     * XOR decoder for short-array obfuscated strings.
     */
    public static String decodeChars(short[] buf, int start, int len, int salt) {
        char[] chars = new char[len];
        for (int idx = 0; idx < len; idx++) {
            // Each short is XORed with the salt and narrowed to a char, so buf must hold at least
            // start + len entries or the read throws ArrayIndexOutOfBoundsException.
            chars[idx] = (char) (buf[start + idx] ^ salt);
        }
        return new String(chars);
    }

    public static int hashOf(Object value) {
        // Calls hashCode directly, so a null value throws NullPointerException.
        return value.hashCode();
    }

    /**
     * Hex-decodes the input, then XORs it with a randomly generated key.
     */
    public static String unscramble(String blob) {
        int cursor = 0;
        String table = "";
        String keybag = "";
        for (int idx = 0; idx < 15; idx++) {
            // table gets the hex digits for 0 through 14 in order, so each digit's position in the
            // string equals its numeric value.
            table += Integer.toHexString(idx);
            keybag += idx ^ (int) (Math.random() * 10);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(blob.length() / 2);
        for (int idx = 0; idx < blob.length(); idx += 2) {
            out.write(table.indexOf(blob.charAt(idx)) << 4 | table.indexOf(blob.charAt(idx + 1)));
        }
        byte[] data = out.toByteArray();
        int n = data.length;
        int klen = keybag.length();
        // Index -1 is out of range, so any non-empty input throws here.
        while (n > 0) {
            data[-1] ^= keybag.charAt(-1 % klen);
        }
        // Never advances past 1, so it spins forever on more than one byte.
        for (; cursor < data.length; cursor = "".length() + 1) {}
        return new String(data);
    }

    public static int flagValue() { return 0xfffffc19 ^ CoreGuard.guardValue; }

}
