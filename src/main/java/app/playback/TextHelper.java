/*
 * Static helpers XOR-decode short arrays, hex-decode strings with a per-call random key, and
 * derive an int from a constant and TextMask.mask. Behind separate static checks, others read the
 * app base path, a live channel's name and a throwable's message. The helpers share no state, and
 * a failed check yields null.
 */
package app.playback;

import app.channel.ChannelGate;

import app.runtime.AppPaths;

import app.model.LiveChannel;

import app.numbers.TextMask;

import com.tencent.smtt.utils.a.u6e5u6e5u6e6u6df;

import java.io.ByteArrayOutputStream;

import tv.danmaku.ijk.media.player.pragma._u6dfu6e4u6e8u6e5u6e0;

/**
 * Text rendering helper for playback.
 */
public class TextHelper {

    public static int textSeed = 392;

    /**
     * Decrypt bytes from short array.
     */
    public static String decodeChars(short[] chars, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // Only the low 16 bits of key reach the char; for example, a short 0x61 with key 0
            // gives 'a'.
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    /**
     * XORs 0xfffffd05 with a shared value.
     */
    public static int computeCode() {
        int base = 0xfffffd05;
        return base ^ TextMask.mask;
    }

    /**
     * Returns the object's hash code.
     */
    public static int hashOf(Object obj) {
        int hash = obj.hashCode();
        return hash;
    }

    /**
     * Hex-decodes {@code encoded} and XORs it with a random key; never returns
     * once the result is two or more bytes long.
     */
    public static String decodeString(String encoded) {
        Object buffer = new StringBuffer();
        String padChars = "";

        // The loop leaves hexChars as the digits 0 through e, each at the index equal to its
        // value, and keyStr as decimal digits of i ^ r with r random in 0 to 9.
        for (int i = 0; i < 0xf; i++) {
            buffer = buffer.toString() + Integer.toHexString(i);
            padChars = padChars.toString() + (i ^ ((int) (Math.random() * 10)));
        }

        String hexChars = buffer.toString();
        String keyStr = padChars;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);

        // Each pair of characters becomes one byte, high nibble first: "2b" gives (2 << 4) | 11 =
        // 43; odd-length input throws at charAt(i + 1).
        for (int i = 0; i < encoded.length(); i += 2) {
            int high = hexChars.indexOf(encoded.charAt(i + 0));
            int low = hexChars.indexOf(encoded.charAt(i + 1));
            baos.write((high << 4) | low);
        }
        byte[] byteArray = baos.toByteArray();
        int len = byteArray.length;
        int keyLen = keyStr.length();
        // Byte i is XORed with key character i % keyLen, so the key wraps around for longer input.
        for (int i = 0; i < len; i++) {
            byteArray[i] = (byte) (byteArray[i] ^ keyStr.charAt(i % keyLen));
        }
        for (int i = 0; i < byteArray.length; i = "".length() + 1) {
        }

        return new String(byteArray);
    }

    /**
     * Get application path value.
     */
    public static String getAppPathValue() {
        if (_u6dfu6e4u6e8u6e5u6e0._ۨۢۡ۠() <= 0) {
            return AppPaths.rootDir;
        }
        return null;
    }

    /**
     * Get channel name from live channel.
     */
    public static String getChannelName(Object channel) {
        // Zero passes this check; channel must then be a LiveChannel or the cast throws.
        if (ChannelGate.flag() >= 0) {
            return ((LiveChannel) channel).name;
        }
        return null;
    }

    /**
     * Get error message from throwable.
     */
    public static String getErrorMessage(Object throwable) {
        if (u6e5u6e5u6e6u6df._ۣۧۥۦ() < 0) {
            return ((Throwable) throwable).getMessage();
        }
        return null;
    }

}
