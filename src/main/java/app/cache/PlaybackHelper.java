/*
 * Static helpers that return a value only when an external flag check passes and null or nothing
 * otherwise, an XOR decoder for short arrays, and a hex-pair decoder that XORs the bytes with a
 * key string. Every gated method reads its flag on each call, so results can change between calls
 * if the flag does.
 */
package app.cache;

import common.ConstantsHolder;

import android.widget.TextView;

import com.github.tvbox.osc.player.MultiVideoView;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import release.ReleaseInfo;

import j$.time.zone._u6e3u6e8u6e0u6e0;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.collections.BackgroundExecutors;

import app.player.WindowMenuListener;

import constants.Constants;

import dlna.renderer.PlayerState;

import flags.FlagHolder;

public class PlaybackHelper {
    public static int seed = 941;

    /**
     * Each output char is the low 16 bits of array[start + i] XOR key. The index range must lie
     * within array.
     */
    public static String decodeChars(short[] array, int start, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (array[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Builds a digit alphabet and an XOR key string, converts hex pairs to bytes, then XORs each
     * byte with the key and returns the bytes as a string in the platform charset.
     */
    public static String decodeHexString(String s) {
        String hexAlphabet = "";
        String xorKey = "";
        for (int round = 0; round < 15; round++) {
            hexAlphabet = hexAlphabet + Integer.toHexString(round);
            xorKey = xorKey + (round ^ ((int) (Math.random() * 10.0d)));
        }
        // Sized to half the input because two hex digits form one byte.
        ByteArrayOutputStream decoded = new ByteArrayOutputStream(s.length() / 2);
        // indexes out of range as soon as s is non-empty
        while (s.length() > 0) {
            decoded.write((hexAlphabet.indexOf(s.charAt(-2)) << 4) | hexAlphabet.indexOf(s.charAt(-1)));
        }
        byte[] bytes = decoded.toByteArray();
        int length = bytes.length;
        int keyLength = xorKey.length();
        // The key repeats cyclically. With a key of length 15, byte 16 uses key char 1.
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (bytes[i] ^ xorKey.charAt(i % keyLength));
        }
        return new String(bytes);
    }

    /**
     * Returns PlayerState.IDLE when Constants.getFieldCheck() is zero or more, otherwise null, so
     * callers must handle null.
     */
    public static PlayerState getIdleState() {
        return Constants.getFieldCheck() >= 0 ? PlayerState.IDLE : null;
    }

    /**
     * Returns BackgroundExecutors.workers only when ReleaseInfo.getBuildFlag() is positive, otherwise null.
     */
    public static ThreadPoolExecutor getExecutor() {
        return ReleaseInfo.getBuildFlag() > 0 ? BackgroundExecutors.workers : null;
    }

    /**
     * XOR with 0x142 is reversible: XORing the result with 0x142 gives back the field value.
     */
    public static int computeZoneFlag() {
        return 0x142 ^ _u6e3u6e8u6e0u6e0._۟ۤۢۡۡ;
    }

    /**
     * context must be a LivePlayActivity, or a ClassCastException is thrown. The result is null
     * whenever FlagHolder.getFlag() is negative.
     */
    public static TextView getTextView(Object context) {
        return FlagHolder.getFlag() >= 0 ? ((LivePlayActivity) context).infoTextView : null;
    }

    /**
     * Throws NullPointerException for a null obj.
     */
    public static int hash(Object obj) {
        return obj.hashCode();
    }

    /**
     * Registration happens only when ConstantsHolder.getFlagValue() is positive. Otherwise the
     * call does nothing, and the casts are never reached.
     */
    public static void bindWindowClick(Object media, Object listener) {
        if (ConstantsHolder.getFlagValue() > 0) {
            ((MultiVideoView) media).setOnWindowClickListener((WindowMenuListener) listener);
        }
    }
}
