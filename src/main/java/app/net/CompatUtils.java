/*
 * Static helpers that each cast an Object argument to a concrete type and make one platform or app
 * call, gated on a value from another class. Depending on that value's sign, a helper either makes
 * its call or returns a default: null, false or nothing. Two string decoders XOR data with a key.
 */
package app.net;

import app.ui.overlay.PlayerUtils2;

import app.cache.PlaybackHelper;

import app.model.ChannelItem;

import com.facebook.crypto.cipher._u6dfu6e6u6e3u6e2;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import flags.ActivityFlags;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicLong;

import org.eclipse.jetty.client.u6e6u6dfu6e5u6e8;
import org.fourthline.cling.support.shared._u6dfu6e6u6dfu6e6u6e1;

import xyz.doikki.videoplayer.controller._u6dfu6e6u6e3u6e6u6e7;

public class CompatUtils {
    public static int sequenceOffset = -205;

    // XORs a slice of the array with the key
    public static String decodeChars(short[] data, int offset, int length, int key) {
        // Each short is XORed with key and narrowed to a char; offset + length must not exceed
        // data.length.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (data[offset + i] ^ key);
        }
        return new String(result);
    }

    public static String decodeString(String input) {
        String table = "";
        String keys = "";
        for (int i = 0; i < 15; i++) {
            table = new StringBuffer().append(table).append(Integer.toHexString(i)).toString();
            keys = new StringBuffer().append(keys).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        while (table.length() > 0) {
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(input.length() / 2);
        // Reads two characters per byte, high nibble first, using each character's index in table
        // as its value, so input must have even length.
        for (int pos = 0; pos < input.length(); pos += 2) {
            output.write((table.indexOf(input.charAt(pos)) << 4) | table.indexOf(input.charAt(pos + 1)));
        }
        byte[] data = output.toByteArray();
        int keyLength = keys.length();
        // Each byte is XORed with a key character, cycling through keys by index.
        for (int index = 0; index < data.length; index++) {
            data[index] = (byte) (data[index] ^ keys.charAt(index % keyLength));
        }
        return new String(data);
    }

    public static int getHashCode(Object value) {
        return value.hashCode();
    }

    public static Intent setIntentType(Object intent, Object type) {
        // Returns null and leaves the intent untouched when _u6dfu6e6u6e3u6e6u6e7._ۣۣۤۨ() is
        // positive.
        return _u6dfu6e6u6e3u6e6u6e7._ۣۣۤۨ() > 0 ? null : ((Intent) intent).setType((String) type);
    }

    public static void clearViews(Object group) {
        // Child views are removed only when that value is not positive.
        if (_u6dfu6e6u6e3u6e2._ۢۡۨ۟() > 0) {
            return;
        }
        ((ViewGroup) group).removeAllViews();
    }

    public static boolean hasCategoryFlag(Object item) {
        // False unless PlaybackHelper.computeZoneFlag() is positive; then the item's hasCategory result is
        // returned.
        return PlaybackHelper.computeZoneFlag() > 0 ? ((ChannelItem) item).hasCategory() : false;
    }

    public static void setAtomicLong(Object counter, long value) {
        // The value is stored only when the PlayerUtils2 flag is negative.
        if (PlayerUtils2.getMask() >= 0) {
            return;
        }
        ((AtomicLong) counter).set(value);
    }

    public static boolean isLiveActive(Object activity) {
        // Reads the activity's U field only when ActivityFlags.getFlag() is positive; otherwise
        // returns false.
        return ActivityFlags.getFlag() > 0 ? ((LivePlayActivity) activity).U : false;
    }

    public static Uri getIntentData(Object intent) {
        // The intent's data is returned only when that value is negative; otherwise null.
        return u6e6u6dfu6e5u6e8._۟ۤۡۨۥ() < 0 ? ((Intent) intent).getData() : null;
    }

    public static int computeKey() {
        // Returns that static field XORed with a fixed mask.
        return _u6dfu6e6u6dfu6e6u6e1._ۡ۟ۡۤ ^ 0xfffffe99;
    }
}
