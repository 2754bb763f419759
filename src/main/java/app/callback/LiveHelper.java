/*
 * Static helpers of two kinds: one-line wrappers that forward to Activity, JSONObject, PlayerState
 * or AppPaths only when an opaque check value passes and otherwise return false or null, and XOR
 * routines that turn numeric or hex-encoded data into strings. hashOf is the one wrapper with no
 * check. The helpers keep no state between calls; sentinelValue is the only mutable field.
 */
package app.callback;

import android.app.Activity;

import app.check.CheckValue;
import app.flags.ListFlags;
import app.runtime.AppPaths;

import com.google.gson._u6dfu6dfu6e8u6dfu6e7;
import com.google.zxing.oned.rss._u6dfu6e7u6e3u6e6u6e3;

import dlna.renderer.PlayerState;

import java.io.ByteArrayOutputStream;

import me.jessyan.autosize._u6dfu6e4u6e8u6e5u6e2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small static helpers; most of them are guarded by an opaque check value.
 */
public class LiveHelper {

    /** P1.isTaskRoot(), or false when the check fails. */
    public static boolean isTaskRoot(Object activity) { return _u6dfu6e7u6e3u6e6u6e3._ۣۤۢۨ() >= 0 ? ((Activity) activity).isTaskRoot() : false; }
    /** AppPaths.appName, or null when the check fails. */
    public static String appTag() { return CheckValue.get() > 0 ? AppPaths.appName : null; }
    /** PlayerState.PAUSED, or null when the check fails. */
    public static PlayerState pausedState() { return _u6dfu6e4u6e8u6e5u6e2._ۣ۟ۡۧۦ() < 0 ? PlayerState.PAUSED : null; }
    /** JSONObject.put(String, int), or null when the check fails. */
    public static JSONObject putInt(Object json, Object key, int value) throws JSONException { return ListFlags.value() >= 0 ? ((JSONObject) json).put((String) key, value) : null; }
    /** Object.hashCode(). */
    public static int hashOf(Object o) { return o.hashCode(); }

    public static int sentinelValue = -755;

    /**
     * The result depends on an opaque static field in another class; flipping bit 4 with 0x10 is
     * the only change made to it here.
     */
    public static int xorSixteen() { return 0x10 ^ _u6dfu6dfu6e8u6dfu6e7._۟۟ۦۥۧ; }

    /** chars[i] = data[start+i] ^ xor. */
    public static String decodeChars(short[] data, int start, int count, int xor) {
        char[] chars = new char[count];
        // Each output char is the source short XORed with the key and narrowed to 16 bits, e.g.
        // data[start] = 0x44 with xor = 3 gives 0x47, 'G'. start + count must not exceed
        // data.length, or the loop throws ArrayIndexOutOfBoundsException.
        for (int n = 0; n < count; ++n) chars[n] = (char) (data[start + n] ^ xor);
        return new String(chars);
    }

    /** Decodes a hex string to bytes and XORs them with a random digit key. */
    public static String unscramble(String input) {
        String str = "", str2 = "";
        // Integer.toHexString of 0..14 builds str as the lowercase digits '0' through 'e', so
        // str.indexOf gives each such digit's numeric value.
        for (int i = 0; i < 15; ++i) {
            str += Integer.toHexString(i);
            str2 = (str2 + (i ^ (int) (Math.random() * 10.0)));
        }
        // Each pair of input characters forms one byte, high digit first: "4a" becomes 4 << 4 | 10
        // = 0x4a. The input must have even length, or charAt(j + 1) throws.
        ByteArrayOutputStream os = new ByteArrayOutputStream(input.length() / 2);
        for (int j = 0; j < input.length(); j += 2)
            os.write(str.indexOf(input.charAt(j)) << 4 | str.indexOf(input.charAt(j + 1)));
        byte[] array = os.toByteArray();
        int arrayLength = array.length;
        int str2Length = str2.length();
        // Each byte is XORed with the key characters in turn, and k % str2Length wraps the index
        // so a key shorter than the data repeats.
        for (int k = 0; k < arrayLength; ++k) array[k] = (byte) (array[k] ^ str2.charAt(k % str2Length));
        int i = 0;
        for (; i < array.length; i = "".length() + 1);
        // The bytes are turned into text with the platform default charset.
        return new String(array);
    }
}
