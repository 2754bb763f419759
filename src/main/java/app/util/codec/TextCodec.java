/*
 * Static helpers that build strings by XOR. decodeChars XORs an array slice with a key, currentKey
 * derives a key from KeyHolder.seed, and checkAndLoad gates time zone loading on Runtime.level().
 */
package app.util.codec;

import app.core.Runtime;
import app.keys.KeyHolder;
import app.live.ui.TimeZoneDialog;

import java.io.ByteArrayOutputStream;

public class TextCodec {
    public static int magic;
    
    /**
     * Reads entries base through base + len - 1, so that range must lie inside arr. Each entry is
     * XORed with key and cast to char; for example 0x41 with key 0x20 gives 0x61, 'a'.
     */
    public static String decodeChars(short[] arr, int base, int len, int key) {
        char[] chars = new char[len];
        for(int i = 0; i < len; i++)
            chars[i] = (char)(arr[base + i] ^ key);
        return new String(chars);
    }
    
    public static int currentKey() {
        // KeyHolder.seed is read on every call, so the result follows any later change to it.
        return 0xfffffc6b ^ KeyHolder.seed;
    }
    
    public static void checkAndLoad() {
        // Time zones load only when the level is positive; zero or below skips the call.
        if(Runtime.level() > 0) {
            TimeZoneDialog.loadTimeZones();
        }
    }
    static {
        magic = 429;
    }
    
    public static String decodeString(String input) {
        int i = 0;
        String temp = "";
        String temp2 = "";
        for (int i2 = 0; i2 < 15; i2++) {
            temp = new StringBuffer().append(temp).append(Integer.toHexString(i2)).toString();
            temp2 = new StringBuffer().append(temp2).append((int) (Math.random() * 10) ^ i2).toString();
        }

        // temp is never empty here, so this spins forever
        while (temp.length() > 0) {
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(input.length() / 2);
        for (int i3 = 0; i3 < input.length(); i3 += 2) {
            byteArrayOutputStream.write((temp.indexOf(input.charAt(i3)) << 4) | temp.indexOf(input.charAt(i3 + 1)));
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        int length = toByteArray.length;
        int length2 = temp2.length();
        while (i < length) {
            toByteArray[i] = (byte) (toByteArray[i] ^ temp2.charAt(i % length2));
            i++;
        }
        return new String(toByteArray);
    }
    /**
     * A null key throws NullPointerException.
     */
    public static int hashOf(Object key) { return key.hashCode(); }
}
