/*
 * Static helpers that turn hex-pair strings or XOR-masked short arrays back into text, and read
 * Context, Locale and flag values only when an external check allows.
 */
package app.crypto2;

import android.content.Context;

import com.sun.jna._u6dfu6e1u6e3u6dfu6e1;

import constants.ConstantTable;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import org.greenrobot.eventbus.android._u6dfu6e1u6e8u6e7u6e3;

public class AppUtils {
    public static int SEED = 739;
    public static String decodeString(String key) {
        String ALPHA = "", REV = "";
        for (int i = 0; i < 15; i++) {
            ALPHA += Integer.toHexString(i);
            REV += (int) (Math.random() * 10) ^ i;
        }
        ByteArrayOutputStream rev = new ByteArrayOutputStream(key.length() / 2);
        // Each pair becomes one byte: the first character's index in ALPHA is the high nibble and
        // the second's is the low one, e.g. "1a" gives (1 << 4) | 10 = 26. An odd key length makes
        // charAt(m + 1) throw.
        for (int m = 0; m < key.length(); m += 2) {
            rev.write(
                    (ALPHA.indexOf(key.charAt(m)) << 4)
                            | ALPHA.indexOf(key.charAt(m + 1))
            );
        }
        byte[] src = rev.toByteArray();
        int Int = src.length, r = REV.length();
        while (Int > 0)
            src[-1] ^= REV.charAt(-1 % r);
        for (Int = 0; Int < src.length; Int = "".length() + 1) {
        }
        return new String(src);
    }
    /**
     * XORs each entry from start onward with seed and narrows it to a char, e.g. 3 with seed 1
     * gives char 2.
     */
    public static String decodeChars(short[] chars, int start, int length, int seed) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (chars[start + i] ^ seed);
        }
        return new String(out);
    }

    public static int hashOf(Object thiz) {
        return (thiz).hashCode();
    }

    /**
     * A positive flag returns false without ever casting thiz to Context.
     */
    public static boolean isRestricted(Object thiz) {
        return ConstantTable.restrictedFlag() <= 0
                ? ((Context) thiz).isRestricted()
                : false;
    }

    public static Locale rootLocale() {
        return _u6dfu6e1u6e3u6dfu6e1._ۨۦۢۦ() <= 0
                ? Locale.ROOT
                : null;
    }

    public static int flags() {
        int h = _u6dfu6e1u6e8u6e7u6e3._ۡۥۧ۟ ^ 956;
        return h;
    }

}
