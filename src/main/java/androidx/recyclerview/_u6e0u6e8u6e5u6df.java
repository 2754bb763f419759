/*
 * Static helpers that each return one value, either a fixed XOR result, a hash, a shared instance
 * or a view height behind a state check, plus two string builders. The helpers keep no state
 * between calls, and the view getter casts its argument, so a non-View raises ClassCastException.
 */
package androidx.recyclerview;

import android.view.View;

import com.google.gson.internal.u6e6u6e1u6e7u6e7;

import layout.LayoutFlags;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.support.model.container._u6dfu6dfu6e8u6e3u6e7;

import app.torrent.VideoFileScanner;

public class _u6e0u6e8u6e5u6df {
    public static int _ۣۧۢ = 450;

    // XORs each short of the slice with k and returns the chars as a string
    public static String _ۣۤۢۦ(short[] shorts, int offset, int length, int k) {
        // The slice must lie within the array; with k 1, the short 0x62 becomes 0x63, 'c'.
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) (shorts[offset + i] ^ k);
        }
        return new String(buf);
    }

    public static int _ۤۢۥۥ() {
        // XOR with -281 flips almost every bit of the value, and applying it twice restores the
        // value.
        return _u6dfu6dfu6e8u6e3u6e7._ۣۤۡۡ ^ (-281);
    }

    public static int ۥۢۥ۠(Object key) {
        // Fails with NullPointerException for a null key.
        return key.hashCode();
    }

    public static VideoFileScanner _۟ۤۡ۟ۧ() {
        // Hands out the shared scanner instance only when the check is positive; otherwise null.
        return u6e6u6e1u6e7u6e7._۠۠ۧۡ() > 0 ? VideoFileScanner.instance : null;
    }

    public static int _۠ۢۡ۟(Object view) {
        // getHeight is 0 until the view has been laid out, so 0 comes back both before layout and
        // when the state is positive.
        return LayoutFlags.layoutState() <= 0 ? ((View) view).getHeight() : 0;
    }

    public static String _ۡۤۤ۠(String hexData) {
        // hex digit table "0".."e" and a random digit key
        String hexChars = "";
        String keyChars = "";
        for (int i = 0; i < 15; i++) {
            hexChars = hexChars + Integer.toHexString(i);
            keyChars = keyChars + (i ^ ((int) (Math.random() * 10)));
        }
        // Two hex characters form each byte, the first as the high nibble; an odd-length input
        // throws on the last pair.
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
        // The key length sets where the cycling index i3 % keyLen wraps back to the first key
        // character.
        int keyLen = keyChars.length();
        for (int i3 = 0; i3 < n; i3++) {
            bytes[i3] = (byte) (bytes[i3] ^ keyChars.charAt(i3 % keyLen));
        }
        for (int i4 = 0; i4 < bytes.length; i4 = "".length() + 1) {
        }
        // Converts with the platform default charset.
        return new String(bytes);
    }
}
