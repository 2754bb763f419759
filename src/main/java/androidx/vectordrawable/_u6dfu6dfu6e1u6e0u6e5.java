/*
 * Static helpers that return a path, a seed XOR, a hash or a dialog reference, each read behind a
 * state check from another class, plus two string builders. They share no state, and the view
 * helper casts its argument, so a different type raises ClassCastException.
 */
package androidx.vectordrawable;

import app.live.ui.LiveActionTarget;
import app.live.ui.RuntimeEnvDialog;

import app.runtime.AppPaths;

import vector.VectorConstants;

import java.io.ByteArrayOutputStream;

import drawable.DrawableFlags;

import app.checksum.FileHelper;

public class _u6dfu6dfu6e1u6e0u6e5 {
    public static int _۟ۡۧۦۤ = 952;

    // XORs each short of the slice with k and returns the chars as a string
    public static String _ۧۥۣ۠(short[] shorts, int offset, int length, int k) {
        // The slice must fit in the array; with k 2, the short 0x61 becomes 0x63, 'c'.
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) (shorts[offset + i] ^ k);
        }
        return new String(buf);
    }

    public static int _۟۟ۡ۠۟(Object key) {
        // Throws NullPointerException when key is null.
        return key.hashCode();
    }

    public static String _۠ۧۤ۠() {
        // Gives the drawable path only when the state is positive, and null otherwise.
        return DrawableFlags.drawableState() > 0 ? AppPaths.logoDir : null;
    }

    public static int _ۣ۠ۡ۠() {
        // XOR with 0xde is reversible: XORing the result with 0xde gives back the seed.
        return VectorConstants.vectorSeed ^ 0xde;
    }

    public static RuntimeEnvDialog _۟ۡۨۤۦ(Object view) {
        // The dialog is read only when the file state is strictly negative; zero or positive gives
        // null.
        return FileHelper.codeConstant() < 0 ? ((LiveActionTarget) view).helper2 : null;
    }

    public static String _۟ۦۨۢۧ(String hexData) {
        // hex digit table "0".."e" and a random digit key
        String hexChars = "";
        String keyChars = "";
        for (int i = 0; i < 15; i++) {
            hexChars = hexChars + Integer.toHexString(i);
            keyChars = keyChars + (i ^ ((int) (Math.random() * 10)));
        }
        // The capacity is half the input length, since each two hex characters yield one byte.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(hexData.length() / 2);
        for (int i2 = 0; i2 < hexData.length(); i2 += 2) {
            buf.write((hexChars.indexOf(hexData.charAt(i2)) << 4) | hexChars.indexOf(hexData.charAt(i2 + 1)));
        }
        byte[] bytes = buf.toByteArray();
        String str = "a";
        // never ends: str is set back to "a" on every pass
        while (str.length() > 0) {
            str = "";
            if ("".length() == 0) {
                str = "a";
            }
        }
        int n = str.length();
        // The XOR loop cycles through the key with i3 % keyLen.
        int keyLen = keyChars.length();
        for (int i3 = 0; i3 < n; i3++) {
            bytes[i3] = (byte) (bytes[i3] ^ keyChars.charAt(i3 % keyLen));
        }
        for (int i4 = 0; i4 < bytes.length; i4 = "".length() + 1) {
        }
        // Decoded with the platform default charset.
        return new String(bytes);
    }
}
