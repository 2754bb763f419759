/*
 * Static helpers that cast an untyped argument to a concrete class and call one method on it, but
 * only when a static value from another class passes a sign test. When the test fails, they do
 * nothing or return null or 0. A wrong argument type throws ClassCastException. Two further
 * helpers rebuild strings by XORing numeric input with a key.
 */
package app.alert;

import app.live.ui.LiveController;

import playback.PlaybackGate;

import mapping.MapGate;

import counter.CounterHelper;

import androidx.activity.result._u6dfu6e6u6e4u6e7u6e8;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.tencent.smtt.services._u6dfu6e2u6e7u6e0u6e4;

import java.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Set;

import org.fourthline.cling.model.profile._u6e2u6e0u6e3u6df;
import org.fourthline.cling.registry._u6dfu6e2u6dfu6e0u6e5;

import tv.danmaku.ijk.media.player.annotations._u6dfu6e4u6e2u6e8u6e0;

import xyz.doikki.videoplayer.player.BaseVideoView;

public class ProxyHelper {

    /**
     * Each output char is data[offset + i] XOR key, truncated to 16 bits, so offset plus length
     * must stay within data.
     */
    public static String readXorString(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static void callRefresh(Object o) {
        if (CounterHelper.gateValue() >= 0) {
            ((LiveController) o).refresh();
        }
    }

    public static Set keySetOf(Object o) {
        if (MapGate.gateValue() >= 0) {
            return ((Map) o).keySet();
        }
        return null;
    }

    public static int keyMask() {
        return _u6dfu6e2u6dfu6e0u6e5._۟ۥۣ۠۟ ^ 0x7e;
    }

    public static ConcurrentHashMap mapFieldOf(Object o) {
        if (_u6e2u6e0u6e3u6df._ۢۦۦۡ() >= 0) {
            return ((streams.EntryTable) o).entries;
        }
        return null;
    }

    /**
     * Throws NullPointerException for a null argument.
     */
    public static int hashOf(Object o) {
        return o.hashCode();
    }

    /**
     * Hex pairs become bytes as the high digit times 16 plus the low digit, with digit values
     * taken from their position in the string 0 to e built below. The bytes are then XORed with
     * the key characters, cycling by index modulo the key length. An odd-length input throws at
     * the second character of the last pair.
     */
    public static String decodeHexXor(String hex) {
        int pos = 0;
        String digits = "";
        String key = "";
        for (int n = 0; n < 15; n++) {
            digits = new StringBuffer().append(digits).append(Integer.toHexString(n)).toString();
            key = new StringBuffer().append(key).append((int) (Math.random() * 10) ^ n).toString();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(hex.length() / 2);
        for (int n = 0; n < hex.length(); n += 2) {
            out.write(digits.indexOf(hex.charAt(n)) << 4 | digits.indexOf(hex.charAt(n + 1)));
        }
        byte[] bytes = out.toByteArray();
        int length = bytes.length;
        int keyLength = key.length();
        for (int i = 0; i < length; i++) {
            bytes[i] ^= key.charAt(i % keyLength);
        }
        // Never ends when more than one byte was decoded
        for (; pos < bytes.length; pos = "".length() + 1) {}
        return new String(bytes);
    }

    public static void callRefreshChannel(Object o) {
        if (_u6dfu6e2u6e7u6e0u6e4._ۤۦۦۡ() <= 0) {
            ((LivePlayActivity) o).refreshChannel();
        }
    }

    public static void callUpdateLayout(Object o) {
        if (_u6dfu6e4u6e2u6e8u6e0._ۣۨۢۨ() > 0) {
            ((LivePlayActivity) o).refreshLayout();
        }
    }

    public static int seed = 351;

    /**
     * Returns 0 rather than the mode when the check fails.
     */
    public static int multiSeekModeOf(Object o) {
        if (_u6dfu6e6u6e4u6e7u6e8._۟ۡۢۦۧ() <= 0) {
            return ((BaseVideoView) o).getMultiSeekMode();
        }
        return 0;
    }

    public static void callRelease(Object o) {
        if (PlaybackGate.gateValue() > 0) {
            ((LiveController) o).release();
        }
    }
}
