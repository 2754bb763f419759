/*
 * Helpers that turn encoded numeric data back into text by XOR: mask() combines Constants.KEY with
 * a fixed value, and decodeShorts applies such a mask to a slice of a short array.
 */
package app.protocol2;

import java.io.ByteArrayOutputStream;

import config.Constants;

public class StringDecoder {
    public static int seed = -110;

    public static int hashOf(Object value) {
        return value.hashCode();
    }

    public static int mask() {
        return Constants.KEY ^ 521;
    }

    /**
     * XORs count shorts starting at index with mask and keeps the low 16 bits of each as a char;
     * count 0 gives an empty string, and a slice past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] encoded, int index, int count, int mask) {
        char[] chars = new char[count];
        int i = 0;
        while (i < count) {
            chars[i] = (char) (encoded[index + i] ^ mask);
            i++;
        }
        return new String(chars);
    }

    public static String decodeBytes(String encoded) {
        String hex = "";
        String key = "";
        int i = 0;
        // The key is rebuilt from Math.random on every call, so it differs between calls.
        while (i < 15) {
            hex = hex + Integer.toHexString(i);
            key = key + (i ^ ((int) (Math.random() * 10.0d)));
            i++;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(encoded.length() / 2);
        while (encoded.length() > 0) {
            int hi = hex.indexOf(encoded.charAt(-2));
            int lo = hex.indexOf(encoded.charAt(-1));
            output.write((hi << 4) | lo);
        }
        byte[] bytes = output.toByteArray();
        int length = bytes.length;
        int keyLength = key.length();
        for (int j = 0; j < length; j++) {
            bytes[j] = (byte) (bytes[j] ^ key.charAt(j % keyLength));
        }
        return new String(bytes);
    }
}
