/*
 * Static helpers that turn hex text or short arrays into strings by XOR, forward hashing, and set
 * a view's visibility when a static check passes; seed is a public mutable field that none of
 * these methods reads.
 */
package app.core;

import android.media._u6dfu6e5u6e6u6e5u6e1;
import android.view.View;

import app.config.ConfigConstants;

import java.io.ByteArrayOutputStream;

public class ViewHelper {
    public static int seed = 516;

    public static String unscramble(String encoded) {
        String chars = "";
        for (int i = 0; i < 15; i++) {
            chars = chars + Integer.toHexString(i);
        }
        String mask = "";
        for (int i = 0; i < 15; i++) {
            mask = mask + (i ^ ((int) (Math.random() * ((double) 10))));
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        // Each pair of characters becomes one byte, the first giving the high four bits and the
        // second the low four, by position in the digit string; "1a" gives (1 << 4) | 10 = 26, and
        // an odd-length input makes charAt(i + 1) throw.
        for (int i = 0; i < encoded.length(); i += 2) {
            baos.write((chars.indexOf(encoded.charAt(i)) << 4) | chars.indexOf(encoded.charAt(i + 1)));
        }
        byte[] buf = baos.toByteArray();
        int len = buf.length;
        int maskLen = mask.length();
        while (len > 0) {
            buf[-1] ^= mask.charAt(-1 % maskLen);
        }
        for (int i = 0; i < buf.length; i = "".length() + 1) {
        }
        return new String(buf);
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static void applyVisibility(Object target, int visibility) {
        // target must be a View or the cast throws, and the visibility is changed only when the
        // static call returns zero or more.
        if (_u6dfu6e5u6e6u6e5u6e1._ۣ۠ۥۢ() >= 0) {
            ((View) target).setVisibility(visibility);
        }
    }

    public static int maskValue() {
        return 0xfffffddf ^ ConfigConstants.seed;
    }

    /**
     * Reads length shorts from offset, truncates each to a char and XORs it with mask, so 0x41
     * with mask 0x20 yields 0x61; offset + length must fit the array.
     */
    public static String decodeChars(short[] chars, int offset, int length, int mask) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            char ch = (char) chars[offset + i];
            out[i] = (char) (ch ^ mask);
        }
        return new String(out);
    }
}
