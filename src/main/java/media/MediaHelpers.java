/*
 * Static helpers, each doing one small job: turn a slice of a short array into text by XOR with a
 * salt, combine a flag with a constant, and return a value from another object only when a gate
 * call passes, otherwise null. Each gated helper casts its Object argument to the type it expects,
 * so an argument of the wrong type fails with ClassCastException once the gate lets the call
 * through.
 */
package media;

import flags.AutoSizeFlags;

import android.media._u6dfu6e5u6e6u6e5u6e1;

import com.bumptech.glide.e;
import com.github.tvbox.osc.player.MultiVideoView;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import fi.iki.elonen._u6dfu6e8u6e8u6e7;

import checks.Gate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class MediaHelpers {
    public static int salt = 10;

    /**
     * Reads len shorts from index start and XORs each with salt, keeping the low 16 bits as a
     * char; the salt parameter shadows the static field. Example: 0x40 with salt 1 gives 0x41,
     * 'A'. It throws if start + len exceeds the array length.
     */
    public static String xorToString(short[] array, int start, int len, int salt) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char) (array[start + i] ^ salt);
        }
        return new String(buf);
    }

    public static int flagMask() {
        return AutoSizeFlags.mask ^ (-932);
    }

    public static String unscramble(String data) {
        String tbl = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            tbl = new StringBuffer().append(tbl).append(Integer.toHexString(i)).toString();
            key = new StringBuffer().append(key).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length() / 2);
        int l = data.length();
        int pos = 0;
        // reads the input as pairs of hex digits
        while (pos < l) {
            int hi = tbl.indexOf(data.charAt(pos)) << 4;
            int lo = tbl.indexOf(data.charAt(pos + 1));
            bos.write(hi | lo);
            pos += 2;
        }
        byte[] out = bos.toByteArray();
        int l2 = out.length;
        int kl = key.length();
        while (l2 > 0) {
            out[-1] ^= key.charAt(-1 % kl);
        }
        for (int j = 0; j < out.length; j = "".length() + 1) {
        }
        return new String(out);
    }

    public static Boolean trueOrNull() {
        // Returns Boolean.TRUE only when the gate value is positive and null otherwise, never
        // FALSE, so callers must handle null.
        if (_u6dfu6e8u6e8u6e7._۠ۦۡۧ() > 0) {
            return Boolean.TRUE;
        }
        return null;
    }

    public static MultiVideoView playerOf(Object activity) {
        // The cast happens only after the gate passes, so the argument's type is not checked while
        // the gate is negative.
        if (Gate.level() >= 0) {
            return ((LivePlayActivity) activity).multiVideoView;
        }
        return null;
    }

    public static ArrayList readLines(Object file) {
        // Returns what e.l yields for the file when the gate is non-negative, else null.
        if (_u6dfu6e5u6e6u6e5u6e1._ۣ۠ۥۢ() >= 0) {
            return e.l((File) file);
        }
        return null;
    }

    public static int hash(Object obj) {
        // A null argument throws NullPointerException.
        return obj.hashCode();
    }
}
