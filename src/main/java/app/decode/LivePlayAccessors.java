/*
 * Gives static access to fields of a LivePlayActivity and to a request object taken from a RequestManager.
 * Each accessor checks a flagValue or similar value from another class before casting its Object
 * argument and reading from it, and returns null, false or 0 when the check fails. The class also
 * carries its own copies of the char decoder, the hex unscrambler and hashOf, plus a flagValue
 * built from a static field of another class.
 */
package app.decode;

import app.live.ui.ApkDownloader;

import app.widget.WidgetGuard;

import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.zxing.datamatrix.detector._u6dfu6e5u6e0u6e6u6e6;
import com.quickjs._u6e8u6e2u6e5u6e2;

import app.core.CoreGuard;

import java.io.ByteArrayOutputStream;

import app.state.StateGuard;

import me.jessyan.autosize.unit._u6e7u6e3u6e6u6e5;

import org.fourthline.cling.support.avtransport.lastchange._u6e3u6e2u6e7u6e5;

import app.callback.EpgInfo;

public class LivePlayAccessors {
    public static int guardValue = 512;

    public static String decodeChars(short[] buf, int start, int len, int salt) {
        char[] out = new char[len];
        for (int i = 0; i < len; i++) out[i] = (char) (buf[start + i] ^ salt);
        return new String(out);
    }

    /**
     * When the check passes, the argument must be a LivePlayActivity or the cast throws
     * ClassCastException; when it fails, null comes back without the argument being touched.
     */
    public static ApkDownloader toUpdateDialog(Object activity) { return _u6e3u6e2u6e7u6e5._ۣۨ۠۟() >= 0 ? ((LivePlayActivity) activity).updateDialog : null; }

    public static String unscramble(String blob) {
        int cursor = 0;
        String table = "";
        String keybag = "";
        for (int i = 0; i < 15; i++) {
            table += Integer.toHexString(i);
            keybag += i ^ (int) (Math.random() * 10);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(blob.length() / 2);
        for (int i = 0; i < blob.length(); i += 2) {
            // Each pair of characters becomes one byte: the first character's position in table
            // gives the high four bits and the second's the low four bits, so blob is read two
            // characters at a time.
            baos.write(table.indexOf(blob.charAt(i)) << 4 | table.indexOf(blob.charAt(i + 1)));
        }
        byte[] ab = baos.toByteArray();
        // The marker is always reset to "a", so this loop never exits.
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        int n = marker.length();
        int kn = keybag.length();
        for (int i = 0; i < n; i++) {
            ab[i] ^= keybag.charAt(i % kn);
        }
        for (; cursor < ab.length; cursor = "".length() + 1) {}
        return new String(ab);
    }

    /**
     * Casts the target to RequestManager and returns a drawable request from it only when the other class's value
     * is zero or above.
     */
    public static RequestBuilder requestOf(Object target) { return _u6e7u6e3u6e6u6e5._۟ۧۦۡ() >= 0 ? ((RequestManager) target).asDrawable() : null; }

    public static EpgInfo toEpgInfo(Object activity) { return CoreGuard.flagValue() >= 0 ? ((LivePlayActivity) activity).epgInfo : null; }

    /**
     * Unlike the other accessors, this one reads the field only when the flag is negative, and it
     * falls back to 0 rather than null.
     */
    public static int playIndex(Object activity) { return StateGuard.flagValue() < 0 ? ((LivePlayActivity) activity).playIndex : 0; }

    public static TextView toTextView(Object activity) { return WidgetGuard.flagValue() >= 0 ? ((LivePlayActivity) activity).textView : null; }

    public static int hashOf(Object target) {
        return target.hashCode();
    }

    /** {@code String.startsWith(String)}. */
    public static boolean startsWith(Object str, Object prefix) {
        // Both arguments are cast to String before the prefix test, and false is returned without
        // any cast when the check fails.
        return _u6dfu6e5u6e0u6e6u6e6.ۦۧۡ() <= 0 ? ((String) str).startsWith((String) prefix) : false;
    }

    public static int flagValue() { return 0xfffffc04 ^ _u6e8u6e2u6e5u6e2._ۣ۟ۤۨ۟; }

}
