/*
 * Supplies static helpers used around LivePlayActivity: an ImageView accessor and an AppPaths.rootDir
 * accessor, each gated by another class's flag. They sit alongside copies of the char decoder, hex
 * unscrambler and hashOf, with only guardValue as state.
 */
package app.decode;

import app.runtime.AppPaths;

import android.widget.ImageView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.zxing.maxicode._u6e4u6dfu6e8u6e2;

import app.util.UtilGuard;

import j$.util.function._u6dfu6e2u6e2u6e5;

import java.io.ByteArrayOutputStream;

public class ViewAccessors {
    public static int guardValue = -674;

    public static String decodeChars(short[] buf, int start, int len, int salt) {
        char[] out = new char[len];
        for (int i = 0; i < len; i++) out[i] = (char) (buf[start + i] ^ salt);
        return new String(out);
    }

    /**
     * Returns the activity's imageView only while the flag is zero or above; a
     * non-LivePlayActivity argument then throws ClassCastException.
     */
    public static ImageView toImageView(Object activity) { return _u6dfu6e2u6e2u6e5.ۥۣۧ() >= 0 ? ((LivePlayActivity) activity).imageView : null; }

    public static int hashOf(Object target) { return target.hashCode(); }

    public static int flagValue() { return 0xa8 ^ _u6e4u6dfu6e8u6e2._ۣۨۡ; }

    /**
     * Hands back the static AppPaths.rootDir when UtilGuard's flag is negative, and null otherwise.
     */
    public static String appPath() { return UtilGuard.flagValue() < 0 ? AppPaths.rootDir : null; }

    public static String unscramble(String blob) {
        int cursor = 0;
        String table = "";
        String keybag = "";
        for (int i = 0; i < 15; i++) {
            table += Integer.toHexString(i);
            keybag += i ^ (int) (Math.random() * 10);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(blob.length() / 2);
        for (int i = 0; i < blob.length(); i += 2)
            baos.write(table.indexOf(blob.charAt(i)) << 4 | table.indexOf(blob.charAt(i + 1)));
        byte[] ab = baos.toByteArray();
        int n = ab.length;
        int kn = keybag.length();
        // The key repeats with period kn, so byte i is XORed with keybag character i % kn.
        for (int i = 0; i < n; i++) ab[i] ^= keybag.charAt(i % kn);
        // Never advances past 1, so it spins forever on more than one byte.
        for (; cursor < ab.length; cursor = "".length() + 1) {}
        return new String(ab);
    }

}
