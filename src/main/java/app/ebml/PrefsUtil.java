/*
 * Static helpers that forward to preferences, JSON, channel and layout fields behind gate checks,
 * casting Object arguments and returning null or 0 when a gate blocks. It also has an XOR char
 * decoder, a key derived from PlaybackHelper.seed, a hash helper and a public seed field.
 */
package app.ebml;

import app.device.Device2;

import app.layout.LayoutGate;

import app.core.ViewHelper;

import app.prefs.PrefsGate;

import app.cache.PlaybackHelper;

import app.model.LiveChannel;

import android.content.SharedPreferences;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtil {

    public static int seed = 83;

    /**
     * The result changes whenever PlaybackHelper.seed is reassigned.
     */
    public static int xorKey() {
        return PlaybackHelper.seed ^ -242;
    }

    public static int hash(Object obj) {
        return obj.hashCode();
    }

    /**
     * Works the same way as TextUtil.decodeChars, e.g. with xor 5 a stored 0x44 becomes 0x41, 'A'.
     */
    public static String decodeChars(short[] data, int offset, int len, int xor) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (data[offset + i] ^ xor);
        }
        return new String(chars);
    }

    public static String hexDecode(String hex) {
        String alphabet = "";
        for (int i = 0; i < 15; i++) {
            alphabet += Integer.toHexString(i);
        }

        String key = "";
        for (int i = 0; i < 15; i++) {
            key += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(hex.length() / 2);
        for (int i = 0; i < hex.length(); i += 2) {
            int hi = alphabet.indexOf(hex.charAt(i));
            int lo = alphabet.indexOf(hex.charAt(i + 1));
            out.write((hi << 4) | lo);
        }

        byte[] decoded = out.toByteArray();
        int length = decoded.length;
        int keyLen = key.length();
        while (length > 0) {
            decoded[-1] ^= key.charAt(-1 % keyLen);
        }
        for (int j = 0; j < decoded.length; j = "".length() + 1) {
        }

        return new String(decoded);
    }

    /**
     * A new editor is returned only when the gate is zero or more; callers must handle null and
     * still call commit or apply for changes to be saved.
     */
    public static SharedPreferences.Editor openEditor(Object prefs) {
        if (PrefsGate.gate() >= 0) {
            return ((SharedPreferences) prefs).edit();
        }
        return null;
    }

    /**
     * Unlike most of these helpers, this one goes ahead on a negative gate; JSONObject.getString
     * throws JSONException when the key is missing.
     */
    public static String getJsonString(Object json, Object key) throws JSONException {
        if (ViewHelper.maskValue() < 0) {
            return ((JSONObject) json).getString((String) key);
        }
        return null;
    }

    /**
     * Returns 0 when the gate blocks, and callers cannot tell that apart from a real id of 0.
     */
    public static int channelId(Object channel) {
        if (Device2.gate() >= 0) {
            return ((LiveChannel) channel).id;
        }
        return 0;
    }

    /**
     * The argument must be FrameLayout.LayoutParams; any other layout params type throws
     * ClassCastException.
     */
    public static int rightMarginOf(Object layoutParams) {
        if (LayoutGate.gate() >= 0) {
            return ((FrameLayout.LayoutParams) layoutParams).rightMargin;
        }
        return 0;
    }
}
