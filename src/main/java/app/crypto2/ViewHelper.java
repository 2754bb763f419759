/*
 * Static helpers that turn XOR-masked short arrays back into text and act on a Slice, a channel
 * repository, a ValueAnimator or an AddressItem passed as a plain Object. Each action sits behind
 * its own external flag check. When a check fails, the helper returns null or does nothing, and
 * the object is never cast.
 */
package app.crypto2;

import android.animation.ValueAnimator;

import androidx.lifecycle.viewmodel._u6e7u6e6u6e6u6e0;

import app.data.ChannelRepository;

import com.east.android.zlive.ZliveFlags;
import com.github.tvbox.osc.bean.AddressItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import pip.PipConstants;

import res.ResourceFlags;

import slice.Slice;

import views.ViewFlags;

public class ViewHelper {
    public static String decodeString(String key) {
        String ALPHA = "", REV = "";
        for (int i = 0; i < 15; i++) {
            ALPHA += Integer.toHexString(i);
            REV += (int) (Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream rev = new ByteArrayOutputStream(key.length() / 2);
        while (key.length() > 0) {
            rev.write(
                    (ALPHA.indexOf(key.charAt(-2)) << 4)
                            | ALPHA.indexOf(key.charAt(-1))
            );
        }
        byte[] src = rev.toByteArray();
        int Int = 0, r = REV.length();
        // Each byte is XOR-ed with the REV character at its index modulo REV's length.
        for (; Int < src.length; Int++)
            src[Int] ^= REV.charAt(Int % r);
        return new String(src);
    }
    public static String decodeChars(short[] chars, int start, int length, int seed) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (chars[start + i] ^ seed);
        }
        return new String(out);
    }

    public static int flags() {
        // Applying the same XOR again restores ResourceFlags.value.
        int h = ResourceFlags.value ^ 0xfffffef6;
        return h;
    }

    public static int hashOf(Object thiz) {
        return (thiz).hashCode();
    }

    /**
     * Only a positive flag casts thiz to Slice; start and end go straight to its slice method.
     */
    public static Slice sliceOf(Object thiz, int start, int end) {
        return PipConstants.flag() > 0
                ? ((Slice) thiz).slice(start, end)
                : null;
    }

    /**
     * When the flag is zero or below, this returns the repository's channels field itself, not a
     * new list.
     */
    public static ArrayList channelsOf(Object thiz) {
        return ZliveFlags.flag() <= 0
                ? ((ChannelRepository) thiz).channels
                : null;
    }

    /**
     * Cancels only when the flag is negative; otherwise the call does nothing.
     */
    public static void cancelAnimator(Object thiz) {
        if (ViewFlags.flag() < 0)
            ((ValueAnimator) thiz).cancel();
    }

    public static int SEED = 873;
    public static String requestUrlOf(Object thiz) {
        return _u6e7u6e6u6e6u6e0._۟ۢۧۥۡ() <= 0
                ? ((AddressItem) thiz).getRequestUrl()
                : null;
    }
}
