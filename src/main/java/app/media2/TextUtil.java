/*
 * Static helpers that mostly forward to other classes behind gate checks, casting Object arguments
 * to their real types and returning null or false, or doing nothing, when the gate blocks. It also
 * holds a public XOR mask read by DecodeUtil.xorKey, derives a second key from MaskHolder.mask and
 * turns short arrays into strings by XOR.
 */
package app.media2;

import app.runtime.EpgSources;

import app.mask.MaskHolder;

import app.log.LiveConfigUtils;

import app.core.ViewHelper;

import android.util.Log;

import com.bumptech.glide._u6dfu6e6u6e6u6e7;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.logging.LogGate;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * DecodeUtil.xorKey reads this field, so changing it changes that key as well.
     */
    public static int xorMask = -214;

    public static int secondaryXorKey() {
        return 0xe0 ^ MaskHolder.mask;
    }

    /**
     * Each char is the low 16 bits of data[offset + i] ^ xor; offset + len must not exceed
     * data.length.
     */
    public static String decodeChars(short[] data, int offset, int len, int xor) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (data[offset + i] ^ xor);
        }
        return new String(chars);
    }

    /**
     * The shared pattern is returned only when ViewHelper's gate is negative; otherwise the result
     * is null.
     */
    public static Pattern getXTvgUrlPattern() {
        if (ViewHelper.maskValue() < 0) {
            return EpgSources.xTvgUrlPattern;
        }
        return null;
    }

    public static int hash(Object obj) {
        return obj.hashCode();
    }

    /**
     * The player is refreshed only when the gate value is zero or more; otherwise the call does
     * nothing.
     */
    public static void refreshIfReady(Object livePlayActivity) {
        if (_u6dfu6e6u6e6u6e7._ۣ۟ۡۡۨ() >= 0) {
            ((LivePlayActivity) livePlayActivity).refreshPlayer();
        }
    }

    /**
     * Forwards to Android's Log.isLoggable with the tag cast to String, and reports false when the
     * gate is negative.
     */
    public static boolean isLoggable(Object tag, int level) {
        if (LogGate.gate() >= 0) {
            return Log.isLoggable((String) tag, level);
        }
        return false;
    }

    /**
     * All three arguments must be Strings or null, because they are cast before being forwarded.
     */
    public static String relativizePath(Object prefix, Object path, Object suffix) {
        if (LogGate.gate() >= 0) {
            return LiveConfigUtils.relativizePath((String) prefix, (String) path, (String) suffix);
        }
        return null;
    }

    public static String hexDecode(final String hex) {
        String alphabet = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            alphabet = alphabet + Integer.toHexString(i);
            key = key + (i ^ (int) (Math.random() * 10));
        }

        while (alphabet.length() > 0) {
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream(hex.length() / 2);
        for (int i = 0; i < hex.length(); i += 2) {
            out.write((alphabet.indexOf(hex.charAt(i)) << 4) | alphabet.indexOf(hex.charAt(i + 1)));
        }
        final byte[] decoded = out.toByteArray();
        final int length = decoded.length;
        final int keyLength = key.length();
        for (int i = 0; i < length; i++) {
            decoded[i] ^= key.charAt(i % keyLength);
        }
        return new String(decoded);
    }
}
