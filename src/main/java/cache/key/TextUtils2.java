/*
 * Static helpers that either forward a call to another component or return a fallback, depending
 * on the sign of an int read from another class. Each forwarding method casts its Object argument
 * only on the forwarding path, so a wrong type throws ClassCastException only there. Two string
 * helpers rebuild text by XOR: one from a short slice with a single key, one from hex text with a
 * freshly made digit pad.
 */
package cache.key;

import app.live.ui.LivePlayController;
import app.live.ui.PlaybackState2;

import app.runtime.AppPaths;

import app.runtime.PhpRuntimeUtils;

import app.callback.PendingTask;

import app.support.SupportCheck;

import audio.focus.ObjectUtils;

import com.bumptech.glide.load.data._u6dfu6e0u6e1u6e6u6e8;
import com.facebook.crypto.cipher._u6dfu6e6u6e3u6e2;
import com.google.zxing.aztec.u6e6u6dfu6e2u6e1;

import j$.time.zone._u6e3u6e8u6e0u6e0;

import java.io.ByteArrayOutputStream;

public class TextUtils2 {
    public static int seed = 244;

    // XORs each code unit of the slice with the key
    public static String decodeChars(short[] data, int offset, int size, int key) {
        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int xorConst() {
        return 0xfffffc76 ^ _u6e3u6e8u6e0u6e0._۟ۤۢۡۡ;
    }

    public static int episodeIndexOrZero() {
        // Gives 0 whenever ObjectUtils.xorConst() is zero or negative.
        return ObjectUtils.xorConst() > 0 ? LivePlayController.episodeIndex : 0;
    }

    public static int hashOf(Object value) {
        return value.hashCode();
    }

    public static boolean checkLocalUrl(Object url) {
        return u6e6u6dfu6e2u6e1._ۣ۟ۤۧۤ() < 0 ? PhpRuntimeUtils.isLocalUrl((String) url) : false;
    }

    // Hex-decodes the input and XORs it with a random pad
    public static String decodeString(String key) {
        String s = "";
        String str = "";
        // s becomes the hex digits of 0 to 14, so indexOf returns a digit's value. str gets one
        // decimal number per step, such as 8 XOR 7 = 15, so it can run past 15 characters.
        for (int i = 0; i < 15; i++) {
            s = s + Integer.toHexString(i);
            str = str + (((int) (Math.random() * 10)) ^ i);
        }
        while (s.length() > 0) {
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(key.length() / 2);
        // Two characters make one byte: for "4a", index 4 shifted left 4, OR index 10, gives 0x4A.
        for (int i = 0; i < key.length(); i += 2) {
            output.write((s.indexOf(key.charAt(i)) << 4) | s.indexOf(key.charAt(i + 1)));
        }
        byte[] data = output.toByteArray();
        int length = data.length;
        int strLen = str.length();
        for (int i2 = 0; i2 < length; i2++) {
            // The pad repeats every strLen bytes and is rebuilt randomly on each call.
            data[i2] = (byte) (data[i2] ^ str.charAt(i2 % strLen));
        }
        return new String(data);
    }

    public static void runTask(Object task) {
        if (_u6dfu6e0u6e1u6e6u6e8._۟ۤۤۧ۟() < 0) {
            ((PendingTask) task).run();
        }
    }

    public static void releaseAppPaths(Object appPaths) {
        if (SupportCheck.xorConst() < 0) {
            ((AppPaths) appPaths).refresh();
        }
    }

    public static void releasePlaybackState(Object state) {
        if (_u6dfu6e6u6e3u6e2._ۢۡۨ۟() < 0) {
            ((PlaybackState2) state).release();
        }
    }
}
