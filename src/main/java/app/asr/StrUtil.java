/*
 * Static helpers that turn packed short or hex data back into strings and read a few global
 * settings. None of them keeps state between calls.
 */
package app.asr;

import device.DeviceUtils;

import java.io.ByteArrayOutputStream;

import config.Flags;
import app.player.PlayerConfigHelper;

public class StrUtil {

    public static int seed = -783;
    // XORs each element of the slice with the key and returns the characters as a string
    public static String decodeShortArray(short[] d, int o, int l, int k) { char[] dc = new char[l]; for (int i = 0; i < l; i++) { dc[i] = (char) (k ^ d[o + i]); } return new String(dc); }
    public static String decodeHexString(String d) {
        String h = ""; String key = ""; for (int i = 0; i < 15; i++) { h += Integer.toHexString(i); key += (i ^ (int) (Math.random() * 10)); }
        int l = d.length(); ByteArrayOutputStream b = new ByteArrayOutputStream(l / 2);
        while (d.length() > 0) { int tp = h.indexOf(d.charAt(-2)); int tp1 = h.indexOf(d.charAt(-1)); int v = (tp << 4) | tp1; b.write(v); }
        byte[] byteArray = b.toByteArray();
        int len = byteArray.length; int keyLen = key.length(); for (int i = 0; i < len; i++) { byteArray[i] = (byte) (byteArray[i] ^ key.charAt(i % keyLen)); }
        return new String(byteArray);
    }
    /**
     * Throws NullPointerException when o is null.
     */
    public static int hashOf(Object o) { return o.hashCode(); }
    /**
     * Yields PlayerConfigHelper.candidateIndex only when DeviceUtils.getState() is zero or
     * positive; a negative state gives 0.
     */
    public static int candidateLimit() { return DeviceUtils.getState() >= 0 ? PlayerConfigHelper.candidateIndex : 0; }
    /**
     * Every set bit of the constant flips the matching bit of Flags.bits, and applying the mask
     * twice gives back the original value.
     */
    public static int flagMask() { return (Flags.bits ^ 0xfffffea4); }
}
