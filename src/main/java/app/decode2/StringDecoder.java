/*
 * Provides static helpers that call an outside state check and, based on the sign of its result,
 * either forward to a LivePlayActivity or a singleton or return null or zero. It also converts
 * short arrays or hex text into strings. The methods share no state and can be called in any
 * order.
 */
package app.decode2;

import U0.CounterHelpers;

import W4.ProbeHelpers;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.tencent.smtt.utils.a.u6e5u6e5u6e6u6df;

import java.io.ByteArrayOutputStream;

import xyz.doikki.videoplayer.player.VideoView;

import org.greenrobot.eventbus.EventBus;

import app.checksum.FileHelper;

public class StringDecoder {
    public static int seed = -822;

    /**
     * The singleton is returned only when ProbeHelpers.probeState() is negative; any other result
     * gives null, which callers must handle.
     */
    public static EventBus getEventBus() {
        return ProbeHelpers.probeState() < 0 ? EventBus.getDefault() : null;
    }

    public static int computeFlag() {
        return u6e5u6e5u6e6u6df._۠۟ۤۨ ^ 537;
    }

    /**
     * obj is cast only when CounterHelpers.count() is positive, and then it must be a
     * LivePlayActivity or ClassCastException is thrown; otherwise obj is never touched.
     */
    public static VideoView getVideoView(Object obj) {
        return CounterHelpers.count() > 0 ? ((LivePlayActivity) obj).getVideoView() : null;
    }

    /**
     * A FileHelper.codeConstant() result of zero or more yields position 0 without casting obj.
     */
    public static long getPlayerPosition(Object obj) {
        return FileHelper.codeConstant() < 0 ? ((LivePlayActivity) obj).getPlayerPosition() : 0;
    }

    // XORs each short of the slice with the key and returns the result as text.
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // The XOR is done on ints and truncated to 16 bits by the char cast; for example, 0x68
            // with key 0 gives 'h'.
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    // Hex-pair decoding with a random XOR key; the negative indexes make it throw for any non-empty input.
    public static String decodeText(String text) {
        String hexDigits = "";
        String keyDigits = hexDigits;
        int index = 0;
        // hexDigits becomes Integer.toHexString of 0 through 14 concatenated, while keyDigits gets
        // one random value per position, so the key differs on every call.
        for (int i = 0; i < 15; i++) {
            hexDigits = hexDigits + Integer.toHexString(i);
            // Each appended value is (0..9)^i written in decimal and may be one or two characters;
            // for example, random 3 with i=12 gives 15, which adds "15", so keyDigits varies in
            // length.
            keyDigits = keyDigits + (((int) (Math.random() * 10.0d)) ^ i);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(text.length() / 2);
        while (text.length() > 0) {
            int high = hexDigits.indexOf(text.charAt(-2));
            int low = hexDigits.indexOf(text.charAt(-1));
            byteArrayOutputStream.write((high << 4) | low);
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        int length = byteArray.length;
        int keyLength = keyDigits.length();
        for (int i = index; i < length; i++) {
            byteArray[i] = (byte) (byteArray[i] ^ keyDigits.charAt(i % keyLength));
        }
        return new String(byteArray);
    }

    public static int hashOf(Object obj) {
        // This delegates straight to obj.hashCode(), so a null obj throws NullPointerException.
        return obj.hashCode();
    }
}
