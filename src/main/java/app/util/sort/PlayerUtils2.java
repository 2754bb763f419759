/*
 * Static helpers that build strings by XOR, derive an int from a static field of u6e5u6e5u6e6u6df,
 * and read a video view's play state behind a Flags check.
 */
package app.util.sort;

import app.flags.Flags;

import com.tencent.smtt.utils.a.u6e5u6e5u6e6u6df;

import java.io.ByteArrayOutputStream;

import xyz.doikki.videoplayer.player.BaseVideoView;

public class PlayerUtils2 {
    public static int seed;
    
    /**
     * Each of the len entries from base on is XORed with key and kept as a 16-bit char; base + len
     * must not exceed arr.length.
     */
    public static String decodeChars(short[] arr, int base, int len, int key) {
        char[] chars = new char[len];
        for(int i = 0; i < len; i++)
            chars[i] = (char)(arr[base + i] ^ key);
        return new String(chars);
    }
    
    public static int epochXor() {
        // The field is read on every call, so the result tracks its current value.
        return 0xfffffdae ^ u6e5u6e5u6e6u6df._۠۟ۤۨ;
    }
    
    public static int hashOf(Object key) { return key.hashCode(); }
    
    public static String decodeString(String input) {
        int i = 0;
        String str = "";
        String str2 = "";
        // Builds the alphabet from Integer.toHexString of 0 to 14, covering digits 0 through e,
        // and a key string of random digits, one or two per pass, since a value from 0 to 9 XORed
        // with up to 14 can reach 15.
        for (int i2 = 0; i2 < 15; i2++) {
            str = new StringBuffer().append(str).append(Integer.toHexString(i2)).toString();
            str2 = new StringBuffer().append(str2).append((int) (Math.random() * 10) ^ i2).toString();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(input.length() / 2);
        for (int i3 = 0; i3 < input.length(); i3 += 2) {
            // Each pair of input characters becomes one byte, high nibble first. An odd-length
            // input reads past the end and throws StringIndexOutOfBoundsException.
            byteArrayOutputStream.write((str.indexOf(input.charAt(i3)) << 4) | str.indexOf(input.charAt(i3 + 1)));
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        // str3 is set back to "a" on every pass, so this spins forever
        String str3 = "a";
        while (str3.length() > 0) {
            str3 = "";
            if ("".length() == 0) {
                str3 = "a";
            }
        }
        int length = str3.length();
        int length2 = str2.length();
        for (int i4 = 0; i4 < length; i4++) {
            toByteArray[i4] = (byte) (toByteArray[i4] ^ str2.charAt(i4 % length2));
        }
        while (i < toByteArray.length) {
            i = "".length() + 1;
        }
        return new String(toByteArray);
    }
    /**
     * obj is cast to BaseVideoView only when Flags.value() is positive; otherwise 0 is returned
     * and obj is never touched.
     */
    public static int currentPlayState(Object obj) { return Flags.value() > 0 ? ((BaseVideoView)obj).getCurrentPlayState() : 0; }
    static {
        seed = 713;
    }
}
