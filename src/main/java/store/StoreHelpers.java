/*
 * Static helpers: XOR text from a short array, a flag masked with a constant, and three calls that
 * reach into live-play and channel objects only when a gate value allows it. Each call casts its
 * Object argument, so an argument of the wrong type fails with ClassCastException once the gate
 * lets the call through.
 */
package store;

import app.live.ui.LiveController;
import app.live.ui.LivePlayController;
import app.model.ChannelItem;

import flags.DebugSwitch;

import config.ConfigFlags;

import com.google.common.primitives._u6dfu6e6u6e1u6e1u6e1;

import release.ReleaseInfo;

import java.io.ByteArrayOutputStream;

public class StoreHelpers {
    public static int salt = -137;

    /**
     * Each of the len shorts from start is XORed with salt and narrowed to a char; it throws if
     * start + len exceeds the array length.
     */
    public static String xorToString(short[] array, int start, int len, int salt) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char) (array[start + i] ^ salt);
        }
        return new String(buf);
    }

    public static int flagValue() {
        // XOR with 821 undoes itself, so applying it twice gives back ConfigFlags.flag.
        return ConfigFlags.flag ^ 821;
    }

    public static String unscramble(String data) {
        String tbl = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            tbl = new StringBuffer().append(tbl).append(Integer.toHexString(i)).toString();
            key = new StringBuffer().append(key).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length() / 2);
        while (data.length() > 0) {
            int hi = tbl.indexOf(data.charAt(-2)) << 4;
            int lo = tbl.indexOf(data.charAt(-1));
            bos.write(hi | lo);
        }
        byte[] out = bos.toByteArray();
        int l = out.length;
        int kl = key.length();
        for (int j = 0; j < l; j++) {
            out[j] = (byte) (out[j] ^ key.charAt(j % kl));
        }
        return new String(out);
    }

    public static void refreshController(Object obj) {
        // updateViews runs only when the gate is non-negative; otherwise the call does nothing and
        // the argument is never cast.
        if (_u6dfu6e6u6e1u6e1u6e1._۟ۢۨ۟ۨ() >= 0) {
            ((LivePlayController) obj).updateViews();
        }
    }

    public static int liveValue(Object obj) {
        // Needs a strictly positive gate value; zero or below yields 0.
        if (ReleaseInfo.gate() > 0) {
            return ((LiveController) obj).value;
        }
        return 0;
    }

    public static boolean checkPlayable(Object channel) {
        // The channel is asked only when DebugSwitch.enabled() is negative; any other value gives
        // false without a cast.
        return DebugSwitch.enabled() < 0 ? ((ChannelItem) channel).isPlayable() : false;
    }

    public static int hash(Object obj) {
        return obj.hashCode();
    }
}
