/*
 * Static helpers that rebuild strings from XOR-encoded shorts or hex text, and that return values
 * owned by other classes. Each value is read only when a separate check allows it; otherwise 0,
 * false or null is returned.
 */
package app.model;

import androidx.vectordrawable._u6dfu6dfu6e1u6e0u6e5;

import app.activity.ChannelFlags;

import app.autosize.AutoSizeFlags;

import app.runtime.ChannelRepo;

import app.runtime.ScreenSizeHelper;

import com.google.zxing.oned.rss.expanded.decoders._u6e3u6e2u6e3u6e7;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.fourthline.cling.model.profile._u6e2u6e0u6e3u6df;

public class DecodeUtils {
    /**
     * Reads len entries starting at off and XORs each with key, so an entry of 72 with key 1 gives
     * char 73; an off+len past the array end throws.
     */
    public static String xorChars(short[] enc, int off, int len, int key) {
        char[] r = new char[len];
        for (int i = 0; i < len; i++) {
            r[i] = (char) (enc[off + i] ^ key);
        }
        return new String(r);
    }

    public static String decryptString(String hexEnc) {
        String dict = "";
        String noise = "";
        for (int i = 0; i < 15; i++) {
            dict += Integer.toHexString(i);
            noise += (i ^ (int) (Math.random() * 10));
        }
        // never ends while the hex table is non-empty
        while (dict.length() > 0) {
        }
        // Each pair of hex characters is looked up in dict, with the first shifted left four bits
        // and OR-ed with the second, so "1a" gives 16 | 10 = 26; an odd-length input makes
        // charAt(i + 1) throw.
        ByteArrayOutputStream out = new ByteArrayOutputStream(hexEnc.length() / 2);
        for (int i = 0; i < hexEnc.length(); i += 2) {
            int hi = dict.indexOf(hexEnc.charAt(i)) << 4;
            int lo = dict.indexOf(hexEnc.charAt(i + 1));
            out.write((hi | lo));
        }
        byte[] enc = out.toByteArray();
        int len = enc.length;
        int nl = noise.length();
        for (int i = 0; i < len; i++) {
            enc[i] = (byte) (enc[i] ^ noise.charAt(i % nl));
        }
        return new String(enc);
    }

    public static int cachedSeed = 822;

    public static int seedKey() {
        return 109 ^ _u6e2u6e0u6e3u6df._ۡۦۨۨ;
    }

    public static int topPadding() {
        if (AutoSizeFlags.flagValue() < 0)
            return 0;
        return ScreenSizeHelper.statusBarHeight;
    }

    public static int identityOf(Object o) {
        return o.hashCode();
    }

    public static boolean mediaCompatEnabled(Object flags) {
        // flags must be a ChannelFlags when the check returns zero or below, or the cast throws
        // ClassCastException.
        if (_u6dfu6dfu6e1u6e0u6e5._ۣ۠ۡ۠() <= 0) return ((ChannelFlags) flags).flag;
        return false;
    }

    public static ArrayList supplyChannelData() {
        if (_u6e3u6e2u6e3u6e7._ۣ۟ۧۤ۠() >= 0) return ChannelRepo.channels;
        return null;
    }
}
