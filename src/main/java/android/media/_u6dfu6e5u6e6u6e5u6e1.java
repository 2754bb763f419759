/*
 * Static helpers that forward to LiveController or ImageCache only while a gate's state permits,
 * and otherwise do nothing or return 0. The rest build strings from shorts XORed with a key or
 * from hex pairs XORed with a generated key stream, pass hashCode through, and mask Flags.value
 * with a constant.
 */
package android.media;

import app.bits.Flags;
import app.live.ui.LiveController;
import app.log.ImageCache;
import app.signal.SignalGate;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class _u6dfu6e5u6e6u6e5u6e1 {
    /**
     * Each short is XORed with key and cast to a char, reading len elements from off; a range past
     * the array end throws.
     */
    public static String _ۣۧۢۤ(short[] arr, int off, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (arr[off + i] ^ key);
        }
        return new String(chars);
    }

    public static int _۟۠ۧۥۣ = -77;

    public static int _ۢۨۡۤ(Object key) {
        return key.hashCode();
    }

    /**
     * param reaches LiveController.getValue only when the gate's state is zero or less; otherwise
     * the result is 0.
     */
    public static int _۟ۢۨۤۢ(Object controller, int param) {
        return _u6e4u6dfu6e6.ۦۨۦ۟() <= 0
                ? ((LiveController) controller).getValue(param)
                : 0;
    }

    public static void _ۣ۟ۦۦۧ(Object cacheDir, Object prefix) {
        // The cache directory and prefix are passed to ImageCache.deleteStaleFiles only when
        // SignalGate.state() is negative.
        if (SignalGate.state() < 0) {
            ImageCache.deleteStaleFiles((File) cacheDir, (String) prefix);
        }
    }

    public static int _ۣ۠ۥۢ() {
        // Depends on Flags.value at call time, so results can change between calls.
        return 0xfffffd51 ^ Flags.value;
    }

    public static String _۟ۥۣۨۡ(String encoded) {

        String hexTable = "";
        String keyStream = "";
        for (int i = 0; i < 15; i++) {
            hexTable += Integer.toHexString(i);
            keyStream += (int) (Math.random() * 10) ^ i;
        }

        while (hexTable.length() > 0) {
            ;
        }

        // 解析十六进制编码字节
        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);
        // Two characters form one byte as high digit shifted left 4 OR low digit; "1a" gives 1<<4
        // | 10 = 26. An odd-length input throws at charAt(i + 1).
        for (int i = 0; i < encoded.length(); i += 2) {
            int val = hexTable.indexOf(encoded.charAt(i)) << 4
                    | hexTable.indexOf(encoded.charAt(i + 1));
            bos.write(val);
        }
        byte[] data = bos.toByteArray();

        // XOR 解密
        int keyLen = keyStream.length();
        for (int i = 0; i < data.length; i++) {
            // Byte i is XORed with the key-stream char at i modulo its length, cycling the key.
            data[i] ^= keyStream.charAt(i % keyLen);
        }
        return new String(data);
    }
}
