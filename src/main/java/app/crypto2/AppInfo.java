/*
 * Static helpers that turn hex-pair strings or XOR-masked short arrays back into text and, when
 * external flag checks allow, ask for live-playback state or a Context's package name.
 */
package app.crypto2;

import audio.focus.ObjectUtils;

import android.content.Context;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import constants.PackageFlags;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.support.messagebox._u6dfu6dfu6e1u6e3u6e8;

public class AppInfo {
    public static String decodeString(String key) {
        String ALPHA = "", REV = "";
        for (int i = 0; i < 15; i++) {
            ALPHA += Integer.toHexString(i);
            REV += (int) (Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream rev = new ByteArrayOutputStream(key.length() / 2);
        // Two characters make one byte, with the first one's index in ALPHA as the high nibble, so
        // key length must be even.
        for (int m = 0; m < key.length(); m += 2) {
            rev.write(
                    (ALPHA.indexOf(key.charAt(m)) << 4)
                            | ALPHA.indexOf(key.charAt(m + 1))
            );
        }
        byte[] src = rev.toByteArray();
        int Int = 0, r = REV.length();
        // Each byte is XOR-ed with the REV character at its index modulo REV's length, so the loop
        // cycles through REV again for longer inputs.
        while (Int < src.length) {
            (src)[Int] ^= REV.charAt((Int) % r);
            Int++;
        }
        for (Int = 0; Int < src.length; Int = "".length() + 1) {
        }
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
        // The result is 0x97 XOR the external field, so XOR-ing it again with 0x97 gives the field
        // back.
        int h = 0x97 ^ _u6dfu6dfu6e1u6e3u6e8._۟ۤۧۥ۠;
        return h;
    }

    public static int hashOf(Object thiz) {
        return (thiz).hashCode();
    }
    public static int OFFSET = -72;

    public static boolean isLivePlaying() {
        return ObjectUtils.xorConst() >= 0
                ? LivePlayActivity.isPlaying()
                : false;
    }

    /**
     * Returns null when the check is negative; otherwise thiz must be a Context.
     */
    public static String packageNameOf(Object thiz) {
        return PackageFlags.check() >= 0
                ? ((Context) thiz).getPackageName()
                : null;
    }

}
