/*
 * Static helpers, most of which act only when a check on another class returns a value in a given
 * range. Otherwise they return 0 or null, or do nothing. decodeChars turns a short table into text
 * by XOR.
 */
package app.util;

import app.core.PlayerHelper;

import support.TextHelper;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.zxing.oned._u6dfu6dfu6e4u6e6u6e2;
import com.google.zxing.qrcode.encoder._u6e7u6dfu6e1u6e2;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import me.jessyan.autosize.internal._u6e4u6e5u6e6u6e0;

import app.live.adapter.DialogRunnable;

public class DecodeUtils {
    public static int seed = 205;

    /**
     * Each output char is table[offset + i] XOR keyMask. For example, 0x44 with mask 0x05 gives
     * 0x41, 'A'. The range offset to offset + length must lie inside table, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeChars(short[] table, int offset, int length, int keyMask) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (table[offset + i] ^ keyMask);
        }
        return new String(result);
    }

    public static int hashOf(Object obj) {
        // A null obj throws NullPointerException.
        return obj.hashCode();
    }

    public static int readLivePosition(Object bundle) {
        // Returns the activity's live position only when the static check is negative, and 0
        // otherwise. The cast fails if bundle is not a LivePlayActivity.
        if (_u6e7u6dfu6e1u6e2._ۨۦۣۧ() < 0) return (int) ((LivePlayActivity) bundle).getLivePosition();
        return 0;
    }

    public static String decodeString(String encoded) {
        String hexSequence = "";
        String mask = "";
        for (int i = 0; i < 15; i++) {
            hexSequence += Integer.toHexString(i);
            mask += (i ^ ((int) (Math.random() * 10)));
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        while ((encoded.length()) > 0) {
            int k1 = hexSequence.indexOf(encoded.charAt(-2));
            int k2 = hexSequence.indexOf(encoded.charAt(-1));
            baos.write((k1 << 4) | k2);
        }
        byte[] output = baos.toByteArray();
        int c = 0;
        int unmaskedLength = output.length;
        int maskLength = mask.length();
        while (c < unmaskedLength) {
            char maskChar = mask.charAt(c % maskLength);
            output[c] = (byte) (output[c] ^ maskChar);
            c++;
        }
        String s = new String(output);
        return s;
    }

    public static HashMap getCachedMap() {
        // Returns the shared map only for a non-negative state and null otherwise, so callers must
        // handle null.
        if (PlayerHelper.maskValue() >= 0) return DialogRunnable.cachedMap;
        return null;
    }

    public static int getXorConstant() {
        return TextHelper.offset ^ 0xFFFFFEEB;
    }

    public static void putBooleanIfPositive(Object target, Object key, boolean flag) {
        // target must be a Bundle and key a String, or the casts throw when the check is positive.
        if (_u6dfu6dfu6e4u6e6u6e2._ۣ۟۟ۨۥ() > 0) ((Bundle) target).putBoolean((String) key, flag);
    }

    public static void notifyIfNegative(Object target, Object value) {
        if (_u6e4u6e5u6e6u6e0._ۣ۟۟ۢ۟() < 0) ((MutableLiveData) target).setValue(value);
    }
}
