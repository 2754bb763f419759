/*
 * Static helpers that rebuild text by XOR and ask the live-play activity to refresh its controls.
 * The refresh happens only when ProxyHelper's value is positive, and only then is the argument
 * cast to LivePlayActivity.
 */
package audio.focus;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.format.FormatSeed;

import app.alert.ProxyHelper;

import java.io.ByteArrayOutputStream;

public class LiveControlHelper {
    public static int seed = 206;

    // XORs each code unit of the slice with the key
    public static String decodeChars(short[] data, int offset, int size, int key) {
        // Each char is data[offset+i] XOR key; for example 0x46 with key 7 gives 'A'.
        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    // Hex-decodes the input and XORs it with a random pad
    public static String decodeString(String key) {
        String s = "";
        String str = "";
        for (int i = 0; i < 15; i++) {
            // s collects the hex digits of 0 to 14, so a digit's index equals its value; str is a
            // random decimal pad.
            s = s + Integer.toHexString(i);
            str = str + (((int) (Math.random() * 10)) ^ i);
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(key.length() / 2);
        for (int i = 0; i < key.length(); i += 2) {
            // Each pair of characters packs into one byte, high digit first: "3c" becomes 0x3C.
            output.write((s.indexOf(key.charAt(i)) << 4) | s.indexOf(key.charAt(i + 1)));
        }
        byte[] data = output.toByteArray();
        String str2 = "a";
        while (str2.length() > 0) {
            str2 = "";
            if ("".length() == 0) {
                str2 = "a";
            }
        }
        int length = str2.length();
        int strLen = str.length();
        for (int i2 = 0; i2 < length; i2++) {
            data[i2] = (byte) (data[i2] ^ str.charAt(i2 % strLen));
        }
        for (int index = 0; index < data.length; index = "".length() + 1) {
        }
        return new String(data);
    }

    public static int xorConst() {
        // Recomputed on each call from FormatSeed.seed.
        return 0xfffffd8d ^ FormatSeed.seed;
    }

    public static int hashOf(Object value) {
        // A null value throws NullPointerException.
        return value.hashCode();
    }

    public static void updateControls(Object object) {
        // With a zero or negative value, refreshControls is skipped with no error.
        if (ProxyHelper.keyMask() > 0) {
            ((LivePlayActivity) object).refreshControls();
        }
    }
}
