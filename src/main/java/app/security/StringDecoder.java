/*
 * Turns XOR-masked short arrays and hex strings into text, derives an int from a constant and
 * another class's field, and wraps a guarded string-resource read and a hash-code read. The static
 * methods share no state and need no call order.
 */
package app.security;

import android.content.Context;

import androidx.appcompat.widget._u6e2u6e4u6e5u6e0;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.support.messagebox.model._u6dfu6dfu6e3u6e5u6e5;

/**
 * Android string decryption utility.
 */
public class StringDecoder {

    public static int decoderSeed = -995;

    /**
     * Decrypt chars from an array using key
     */
    public static String decodeChars(short[] chars, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            // The short is sign-extended, XORed and cast to char, so only the low 16 bits of key
            // matter; an offset + length past the array end throws.
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    /**
     * XORs 0x266 with a shared value.
     */
    public static int computeKeyCode() {
        return 0x266 ^ _u6dfu6dfu6e3u6e5u6e5._ۤۦۣۨ;
    }

    /**
     * Hex-decodes {@code encoded} and XORs it with a random key; any non-empty
     * input ends in an exception.
     */
    public static String decodeString(String encoded) {
        Object buffer = new StringBuffer();
        String padChars = "";

        // Fifteen passes build the lookup "0123456789abcde", where each digit's index is its
        // value, and a key of decimal numbers i ^ r with r random in 0 to 9, so the key differs on
        // every call.
        for (int i = 0; i < 0xf; i++) {
            buffer = buffer.toString() + Integer.toHexString(i);
            padChars = padChars.toString() + (i ^ ((int) (Math.random() * 10)));
        }

        String hexChars = buffer.toString();
        String keyStr = padChars;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);

        for (int i = 0; i < encoded.length(); i += 2) {
            int high = hexChars.indexOf(encoded.charAt(i + 0));
            int low = hexChars.indexOf(encoded.charAt(i + 1));
            baos.write((high << 4) | low);
        }
        byte[] byteArray = baos.toByteArray();
        int len = byteArray.length;
        int keyLen = keyStr.length();
        while (len > 0) {
            byteArray[-1] = (byte) (byteArray[-1] ^ keyStr.charAt(-1 % keyLen));
        }
        for (int i = 0; i < byteArray.length; i = "".length() + 1) {
        }

        return new String(byteArray);
    }

    /**
     * Reads a string resource from the given context.
     */
    public static String getContextString(Object context, int resId) {
        if (_u6e2u6e4u6e5u6e0._۠ۦۦ() < 0) {
            // Reached only when the static check is negative; context must then be a Context or
            // the cast throws.
            return ((Context) context).getString(resId);
        }
        return null;
    }

    /**
     * Returns the object's hash code.
     */
    public static int hashOf(Object obj) {
        int hash = obj.hashCode();
        return hash;
    }
}
