/*
 * Static helpers that rebuild strings from encoded input with XOR and hex steps, and map the
 * results of a few external calls to a fixed value or null.
 */
package app.activity;

import com.sun.jna.ptr._u6dfu6e2u6e0u6e1u6e3;
import com.tencent.smtt.utils.a.u6e5u6e5u6e6u6df;

import dlna.renderer.PlayerState;

import app.config.ConfigConstants;

/** 字符串解码工具 */
public class DecodeUtils {

    public static int offset = -745;

    /**
     * 从 short 数组中取一段，逐 char 与 key 异或，返回解码后的字符串。
     */
    public static String decodeChars(
            short[] data, int start, int length, int key) {
        char[] chars = new char[length];
        // Each element at start + i is XORed with key and cut to a 16-bit char; start + length
        // must not exceed data.length, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[start + i] ^ key);
        }
        return new String(chars);
    }

    public static PlayerState getStoppedState() {
        // Gives STOPPED when the call returns zero or less, and null otherwise, so callers must
        // handle null.
        return _u6dfu6e2u6e0u6e1u6e3._ۤۤۥۣ() <= 0 ? PlayerState.STOPPED : null;
    }

    public static Boolean falseIfNegative() {
        // Gives FALSE only for a negative result; zero and positive results give null.
        return u6e5u6e5u6e6u6df._ۣۧۥۦ() < 0 ? Boolean.FALSE : null;
    }

    public static int getConfigXor() {
        return 0xfffffdb3 ^ ConfigConstants.xorKey;
    }

    public static int hashOf(Object o) {
        // A null argument throws NullPointerException.
        return o.hashCode();
    }

    /**
     * 将 hex 字符串转为字节，再与随机生成的 xor 串逐字节异或。
     */
    public static String decodeString(String src) {
        // hex 为 "0123456789abcde"，xor3 为 15 个随机数字各与下标异或后拼接
        String hex = "";
        String xor3 = "";
        for (int i = 0; i < 15; i++) {
            hex = new StringBuffer().append(hex).append(Integer.toHexString(i)).toString();
            xor3 = new StringBuffer().append(xor3).append((int) (Math.random() * 10) ^ i).toString();
        }
        while (hex.length() > 0) {}

        // 每 2 个 hex 字符 → 1 字节
        java.io.ByteArrayOutputStream baos =
                new java.io.ByteArrayOutputStream(src.length() / 2);
        // Each pair of characters becomes one byte, high nibble first, so "3a" gives (3 << 4) | 10
        // = 58; an odd-length src throws StringIndexOutOfBoundsException on its last character.
        for (int i = 0; i < src.length(); i += 2) {
            baos.write(
                    (hex.indexOf(src.charAt(i)) << 4) |
                            hex.indexOf(src.charAt(i + 1)));
        }
        byte[] result = baos.toByteArray();

        int resultLen = result.length;
        int xor3Len = xor3.length();

        // The key string repeats through i % xor3Len, so results longer than the key wrap back to
        // its first character.
        for (int i = 0; i < resultLen; i++) {
            result[i] ^= xor3.charAt(i % xor3Len);
        }

        return new String(result);
    }
}
