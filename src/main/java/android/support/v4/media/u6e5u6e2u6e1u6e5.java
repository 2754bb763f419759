package android.support.v4.media;

import app.gate.AutoSizeFlags;
import app.view.ViewGate;

import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers that build strings from shorts XORed with a key or from hex text XORed with a
 * random key stream, pass hashCode through, and mask AutoSizeFlags.value. One also returns an
 * activity's TextView, but only while ViewGate allows it.
 */
public class u6e5u6e2u6e1u6e5 {
    public static String _ۧۨۦۥ(short[] arr, int off, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (arr[off + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Evaluates to 675.
     */
    public static int _ۢ۠ۧۦ = 2331 - 1656;

    public static int _۟ۥۢ۠ۥ(Object key) {
        return key.hashCode();
    }

    public static int _۟۟ۨۤۤ() {
        // Yields 359 XOR AutoSizeFlags.value read at call time.
        return 359 ^ AutoSizeFlags.value;
    }

    public static TextView _ۣ۟ۦ۠ۧ(Object activity) {
        // Returns the activity's textView only when ViewGate.state() is negative, and null
        // otherwise.
        return ViewGate.state()
                < 0
                ? ((LivePlayActivity) activity).textView
                : null;
    }

    public static String _۟ۤۥۧۦ(String encoded) {
        String hexTable = "";
        String keyStream = "";
        for (int i = 0; i < 15; i++) {
            hexTable += Integer.toHexString(i);
            keyStream += (int) (Math.random() * 10) ^ i;
        }

        while (hexTable.length() > 0) {
        }

        // 解析十六进制编码字节
        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);
        // Each pair of characters becomes one byte: high digit shifted left 4, OR the low digit.
        for (int i = 0; i < encoded.length(); i += 2) {
            int val = hexTable.indexOf(encoded.charAt(i)) << 4
                    | hexTable.indexOf(encoded.charAt(i + 1));
            bos.write(val);
        }
        byte[] data = bos.toByteArray();

        // XOR 解密
        int keyLen = keyStream.length();
        for (int i = 0; i < data.length; i++) {
            // Byte i is XORed with the key-stream char at i modulo the stream's length.
            data[i] ^= keyStream.charAt(i % keyLen);
        }
        return new String(data);
    }
}
