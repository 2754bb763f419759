/*
 * Static helpers for XOR text rebuilding, a hash passthrough, and a value from StateSeed.seed that
 * TextUtils2 uses as a gate. A null check runs only when a guard from another class is negative.
 */
package audio.focus;

import androidx.drawerlayout._u6e8u6e5u6e1u6df;

import app.state.StateSeed;

import java.util.Objects;

import java.io.ByteArrayOutputStream;

public class ObjectUtils {
    public static int seed = -791;

    // XORs each code unit of the slice with the key
    public static String decodeChars(short[] data, int offset, int size, int key) {
        // Each char is data[offset+i] XOR key; the slice must fit in data.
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
            // s holds the hex digits of 0 to 14, so indexOf yields a digit's value.
            s = s + Integer.toHexString(i);
            str = str + (((int) (Math.random() * 10)) ^ i);
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(key.length() / 2);
        for (int i = 0; i < key.length(); i += 2) {
            // Takes two characters per byte, e.g. "3c" gives 3<<4 | 12 = 0x3C; an odd-length key
            // throws at i+1.
            output.write((s.indexOf(key.charAt(i)) << 4) | s.indexOf(key.charAt(i + 1)));
        }
        byte[] data = output.toByteArray();
        int length = data.length;
        int strLen = str.length();
        while (length > 0) {
            data[-1] = (byte) (data[-1] ^ str.charAt(-1 % strLen));
        }
        for (int index = 0; index < data.length; index = "".length() + 1) {
        }
        return new String(data);
    }

    public static int xorConst() {
        return 0x327 ^ StateSeed.seed;
    }

    public static int hashOf(Object value) {
        return value.hashCode();
    }

    public static Object requireNotNull(Object value) {
        // Returns null, not the value, when the guard is zero or positive; otherwise a null value
        // throws NullPointerException.
        return _u6e8u6e5u6e1u6df._۟۟۟ۦۨ() < 0 ? Objects.requireNonNull(value) : null;
    }
}
