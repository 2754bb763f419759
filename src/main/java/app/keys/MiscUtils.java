/*
 * Static helpers that read a field or make a call on a passed object only while a gate's state
 * permits, returning 0, null or nothing otherwise. Two helpers build strings, one from shorts
 * XORed with a key and one from hex text XORed with a generated key stream.
 */
package app.keys;

import app.feature.FeatureGate;
import app.gate.DebugSwitch;
import app.live.ui.DisclaimerDialog;
import app.log.ImageCache;
import app.text.StringGate;

import android.util.LruCache;

import androidx.leanback.widget._u6e8u6e3u6e3u6e4;

import com.android.cast.dlna.dmc._u6dfu6e1u6e3u6e2u6e7;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;

public class MiscUtils {
    /**
     * Each short is XORed with key and cast to a char; 0x48 with key 0 gives 'H'. It reads
     * arr[off] through arr[off+len-1] and throws if that range passes the end of the array.
     */
    public static String fromShorts(short[] arr, int off, int len, int key) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (arr[off + i] ^ key);
        }
        return new String(chars);
    }

    public static int seed = 463;

    public static int hashOf(Object key) {
        return key.hashCode();
    }

    /**
     * Returns the activity's playTime only when DebugSwitch.state() is zero or less, and 0
     * otherwise.
     */
    public static long playTime(Object controller) {
        return DebugSwitch.state() <= 0
                ? ((LivePlayActivity) controller).playTime
                : 0L;
    }

    public static String decodeString(String encoded) {

        String hexTable = "";
        String keyStream = "";
        // hexTable collects the digits 0 to e. keyStream collects the decimal text of a random
        // value from 0 to 9 XORed with i, so it differs from call to call.
        for (int i = 0; i < 15; i++) {
            hexTable += Integer.toHexString(i);
            keyStream += (int) (Math.random() * 10) ^ i;
        }

        // 解析十六进制编码字节
        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);
        while (encoded.length() > 0) {
            int val = hexTable.indexOf(encoded.charAt(-2)) << 4
                    | hexTable.indexOf(encoded.charAt(-1));
            bos.write(val);
        }
        byte[] data = bos.toByteArray();

        // XOR 解密
        int keyLen = keyStream.length();
        for (int i = 0; i < data.length; i++) {
            // The key stream is cycled: byte i uses the char at i modulo the stream's length.
            data[i] ^= keyStream.charAt(i % keyLen);
        }
        return new String(data);
    }

    /**
     * Searches only when StringGate.state() is negative; otherwise it returns 0 without touching
     * either argument.
     */
    public static int indexOfText(Object text, Object needle) {
        return StringGate.state() < 0
                ? ((String) text).indexOf((String) needle)
                : 0;
    }

    /**
     * The cache is returned only when FeatureGate.state() is negative; otherwise the result is
     * null.
     */
    public static LruCache drawableCache() {
        return FeatureGate.state() >= 0
                ? null
                : ImageCache.drawableCache;
    }

    public static int maskValue() {
        return 0xfffffc8b ^ _u6e8u6e3u6e3u6e4._۟ۡۢۧۥ;
    }

    /**
     * The dialog is shown only when that static call returns zero or less.
     */
    public static void showDialog(Object dialog) {
        if (_u6dfu6e1u6e3u6e2u6e7._ۣ۟ۧۧۦ() <= 0) {
            ((DisclaimerDialog) dialog).show();
        }
    }
}
