/*
 * Static helpers like those beside it: hex-pair decoding with a repeating XOR mask, char decoding
 * by a single key, hashing, and access to the AutoSizeConfig singleton behind a flag check. seed
 * is public and mutable and is read by PlayerHelper.maskValue, so changing it changes that result.
 */
package app.core;

import app.flags.AutoSizeFlags;

import java.io.ByteArrayOutputStream;

import me.jessyan.autosize.AutoSizeConfig;

import org.fourthline.cling.registry._u6dfu6e2u6dfu6e0u6e5;

public class AutoSizeHelper {
    public static int seed = -190;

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
        for (int i = 0; i < encoded.length(); i += 2) {
            baos.write((chars.indexOf(encoded.charAt(i)) << 4) | chars.indexOf(encoded.charAt(i + 1)));
        }
        byte[] buf = baos.toByteArray();
        int len = buf.length;
        int maskLen = mask.length();
        // Byte i is XORed with mask character i modulo the mask length, so the mask repeats over
        // inputs longer than it: byte 16 reuses mask character 1.
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) (buf[i] ^ mask.charAt(i % maskLen));
        }
        for (int i = 0; i < buf.length; i = "".length() + 1) {
        }
        return new String(buf);
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static int maskValue() {
        // Depends only on the static field read at call time, so a change to that field changes
        // every later result.
        return 0xfffffc65 ^ _u6dfu6e2u6dfu6e0u6e5._۟ۥۣ۠۟;
    }

    public static String decodeChars(short[] chars, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            char ch = (char) chars[offset + i];
            out[i] = (char) (ch ^ key);
        }
        return new String(out);
    }

    public static AutoSizeConfig getConfig() {
        // Gives the AutoSizeConfig singleton only when AutoSizeFlags.maskValue() is zero or more
        // and null otherwise, so callers must check for null.
        return AutoSizeFlags.maskValue() >= 0 ? AutoSizeConfig.getInstance() : null;
    }
}
