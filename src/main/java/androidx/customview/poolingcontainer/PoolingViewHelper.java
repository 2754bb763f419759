/*
 * Static helpers that cast an untyped argument and then read one field or call one method. Each
 * access is gated on a state check, and the helper returns null when that check fails. It also
 * XOR-decodes short arrays, hashes objects, and derives a mask from a field of another class.
 * Callers must handle null, since every gated method can return it regardless of the argument.
 */
package androidx.customview.poolingcontainer;

import app.live.ui.ViewDataHolder;

import app.activity.ActivityFlags;

import android.widget.RelativeLayout;

import com.github.tvbox.osc.ui.activity.LoginActivity;
import com.google.common.collect.u6e5u6dfu6e5u6e2;

import app.view.ViewFlags;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;

import org.fourthline.cling.model.profile._u6e2u6e0u6e3u6df;

public class PoolingViewHelper {

    public static int seed = 529;

    public static int computeMask() {
        // Reads _ۡۦۨۨ on every call, so the mask follows that field's current value.
        return -18 ^ _u6e2u6e0u6e3u6df._ۡۦۨۨ;
    }

    public static int hashOf(Object value) {
        return value.hashCode();
    }

    public static Object unwrapDelegate(Object dataHolder) {
        // A positive ViewFlags state returns null; otherwise the argument must be a ViewDataHolder
        // and its delegate is returned.
        if (ViewFlags.getState() > 0) { return null;
        }
        return ((ViewDataHolder) dataHolder).obj;
    }

    public static RelativeLayout getRootLayout(Object activity) {
        // The rootLayout is returned only when the ActivityFlags state is zero or more; otherwise
        // the result is null.
        if (ActivityFlags.getState() >= 0) { return ((LoginActivity) activity).rootLayout;
        }
        return null;
    }

    /**
     * Each char is shorts[offset + i] XOR key. A range past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (shorts[offset + i] ^ key);
        }
        return new String(result);
    }

    public static String decodeString(String encrypted) {
        int index = 0;
        // 生成十六进制字符表和随机密钥
        String hexStr = "";
        String password = "";
        for (int i = 0; i < 15; i++) {
            hexStr = hexStr + Integer.toHexString(i);
            password = password + (i ^ (int)(Math.random() * 10));
        }

        // 将十六进制的字符串转换成BYTE数组
        ByteArrayOutputStream bao = new ByteArrayOutputStream(encrypted.length() / 2);
        // Each pair of chars becomes one byte, with the first digit shifted up four bits; "1a"
        // gives (1 << 4) | 10 = 0x1a. An odd-length input throws at charAt(i + 1).
        for (int i = 0; i < encrypted.length(); i += 2) {
            bao.write((hexStr.indexOf(encrypted.charAt(i))) << 4 | (hexStr.indexOf(encrypted.charAt(i + 1))));
        }
        byte[] dec = bao.toByteArray();

        // 该循环永不结束
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }

        // 对解码后的数据进行异或
        int length = marker.length();
        for (int i = 0; i < length; i++) {
            dec[i] ^= password.charAt(i % password.length());
        }
        for (; index < dec.length; index = "".length() + 1) {
        }

        // 生成字符串
        return new String(dec);
    }

    public static String replaceAllMatches(Object matcher, Object replacement) {
        // A state of zero or more returns null. Otherwise replaceAll resets the matcher, and $ and
        // \ in the replacement are treated as group references and escapes.
        if (u6e5u6dfu6e5u6e2._۟ۥ۟ۧۤ() >= 0) { return null;
        }
        return ((Matcher) matcher).replaceAll((String) replacement);
    }

}
