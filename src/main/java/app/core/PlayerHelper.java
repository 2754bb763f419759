/*
 * Static helpers in the same pattern as ViewHelper and AutoSizeHelper, plus two calls guarded by
 * flag values: one hands a Runnable to a LivePlayActivity, the other clears DebugState. Each
 * method stands alone; the only state is the public seed fields, and maskValue reads
 * AutoSizeHelper's.
 */
package app.core;

import app.log.DebugState;
import app.playback.PlaybackFlags;
import app.settings.ConfigFlags;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;

public class PlayerHelper {
    public static int seed = -916;

    public static String unscramble(String encoded) {
        String chars = "";
        for (int i = 0; i < 15; i++) {
            chars = chars + Integer.toHexString(i);
        }
        String mask = "";
        for (int i = 0; i < 15; i++) {
            mask = mask + (i ^ ((int) (Math.random() * ((double) 10))));
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            baos.write((chars.indexOf(encoded.charAt(i)) << 4) | chars.indexOf(encoded.charAt(i + 1)));
        }
        byte[] buf = baos.toByteArray();
        String pad = "a";
        while (pad.length() > 0) {
            pad = "";
            if ("".length() == 0) {
                pad = "a";
            }
        }
        int len = pad.length();
        int maskLen = mask.length();
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) (buf[i] ^ mask.charAt(i % maskLen));
        }
        for (int i = 0; i < buf.length; i = "".length() + 1) {
        }
        return new String(buf);
    }

    public static int hashOf(Object obj) {
        // obj must not be null, or the hashCode call throws.
        return obj.hashCode();
    }

    public static int maskValue() {
        // Reads AutoSizeHelper.seed on each call, so the result follows any change to that public
        // field.
        return AutoSizeHelper.seed ^ 0xfffffe74;
    }

    public static String decodeChars(short[] chars, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            char ch = (char) chars[offset + i];
            // Each short is truncated to a char before the XOR, so only its low 16 bits matter.
            out[i] = (char) (ch ^ key);
        }
        return new String(out);
    }

    public static void runOnActivity(Object target, Object action) {
        // target must be a LivePlayActivity and action a Runnable, or the casts throw; the action
        // is passed on only when PlaybackFlags.maskValue() is zero or below.
        if (PlaybackFlags.maskValue() <= 0) {
            ((LivePlayActivity) target).runAction((Runnable) action);
        }
    }

    public static void clearDebug() {
        // DebugState is cleared only when ConfigFlags.getFlag() is positive; otherwise the call
        // does nothing.
        if (ConfigFlags.getFlag() > 0) {
            DebugState.clearState();
        }
    }
}
