/*
 * Static helpers that read one value from another object, or build a small int or string, with
 * most reads guarded by a state check from another class. The helpers share no state with one
 * another; the getters cast their Object argument to the expected type, so any other type raises
 * ClassCastException.
 */
package androidx.media3.exoplayer.scheduler;

import app.runtime.AppPaths;

import config.RuntimeConfig;

import constants.ConstantsHolder;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.zxing.oned._u6dfu6dfu6e4u6e6u6e2;

import java.io.ByteArrayOutputStream;

public class u6e6u6e7u6e0u6e8 {
    public static int _۟ۧ۠ۧۧ = -59;

    public static int _ۢۨۨۨ() {
        // XOR with 0x5c is its own inverse, so XORing the result with 0x5c again gives back the
        // seed.
        return ConstantsHolder.constantSeed ^ 0x5c;
    }

    public static int _ۣ۠۟ۢ(Object item) {
        return item.hashCode();
    }

    public static String _۟ۡۡ۟ۤ() {
        // Yields null whenever the config state is positive, so callers must handle a null path.
        return RuntimeConfig.configState() > 0 ? null : AppPaths.rootDir;
    }

    public static long _۟ۡۦۤۨ(Object activity) {
        // Reads lastTime only when the check is zero or more; otherwise it returns 0 without
        // casting the argument.
        return _u6dfu6dfu6e4u6e6u6e2._ۣ۟۟ۨۥ() >= 0 ? ((LivePlayActivity) activity).lastTime : 0;
    }

    // XORs each short of the slice with k and returns the chars as a string
    public static String _۟۟ۤ(short[] shorts, int offset, int length, int k) {
        // offset plus length must stay within the array, or the loop throws
        // ArrayIndexOutOfBoundsException; for example, with k 0x20 the short 0x41 becomes char
        // 0x61, 'a'.
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) (shorts[offset + i] ^ k);
        }
        return new String(buf);
    }

    public static String ۥ۟ۧ(String hexData) {
        // hex digit table "0".."e" and a random digit key
        String hexChars = "";
        String keyChars = "";
        for (int i = 0; i < 15; i++) {
            hexChars = hexChars + Integer.toHexString(i);
            keyChars = keyChars + (i ^ ((int) (Math.random() * 10)));
        }
        // Each pair of hex characters makes one byte, so the capacity is half the input length;
        // the first digit is the high nibble, so "3a" gives 3 << 4 | 10 = 0x3A, and an odd-length
        // input throws on the missing second character.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(hexData.length() / 2);
        for (int i2 = 0; i2 < hexData.length(); i2 += 2) {
            buf.write((hexChars.indexOf(hexData.charAt(i2)) << 4) | hexChars.indexOf(hexData.charAt(i2 + 1)));
        }
        byte[] bytes = buf.toByteArray();
        int n = bytes.length;
        int keyLen = keyChars.length();
        // throws for any non-empty byte array
        while (n > 0) {
            bytes[-1] ^= keyChars.charAt(-1 % keyLen);
        }
        for (int i4 = 0; i4 < bytes.length; i4 = "".length() + 1) {
        }
        return new String(bytes);
    }
}
