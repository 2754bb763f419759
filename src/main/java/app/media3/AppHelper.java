/*
 * Static helpers, most of which take an untyped Object and cast it to a concrete Android or player
 * type. They act on it only when a static value read from some other class passes a sign test, and
 * otherwise return null or false, or do nothing. The rest rebuild text by XOR, either from a short
 * array or from hex input, derive a value from SeedTable.seed, or return a hash. The methods share
 * no state with each other.
 */
package app.media3;

import checks.FlagSource;
import app.runtime.AppConfig;
import gates.GateFlag;
import seeds.SeedTable;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import androidx.recyclerview._u6e0u6e8u6e5u6df;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.support.avtransport.impl._u6e4u6e4u6e6u6e6;
import org.greenrobot.eventbus.android._u6dfu6e1u6e8u6e7u6e3;

import xyz.doikki.videoplayer.player.BaseVideoView;

public class AppHelper {

    public static int LIMIT = 625;
    
    /**
     * Character i is data[index + i] XORed with key, for i from 0 to length - 1. index + length
     * must not exceed data.length, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static String shortsToString(short[] data, int index, int length, int key) {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) (data[index + i] ^ key);
        }
        return new String(buf);
    }

    public static ApplicationInfo getAppInfo(Object context) {
        if (FlagSource.value() >= 0) {
            return ((Context) context).getApplicationInfo();
        }
        return null;
    }

    /**
     * Pairs of input characters become one byte, high nibble first, each character mapped to its
     * position in charset; an odd-length input throws StringIndexOutOfBoundsException on the last
     * pair.
     */
    public static String decodeHex(String encoded) {
        int pos = 0;
        int count = 15;
        String charset = "";
        String shifts = "";
        // charset ends up as the hex digits for 0 through 14, while shifts gets the decimal digits
        // of i XOR a random value from 0 to 9 appended on each pass.
        for (int i = 0; i < count; i++) {
            charset += Integer.toHexString(i);
            shifts += (i ^ (int) (Math.random() * 10));
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            int hi = charset.indexOf(encoded.charAt(i));
            int lo = charset.indexOf(encoded.charAt(i + 1));
            int b = (hi << 4) | lo;
            baos.write(b);
        }
        byte[] data = baos.toByteArray();
        int len = data.length;
        int keyLen = shifts.length();
        for (int i = 0; i < len; i++) {
            // The XOR uses the character code of the digit, not its numeric value, so a '3' in
            // shifts XORs the byte with 51.
            int shift = shifts.charAt(i % keyLen);
            data[i] = (byte) (data[i] ^ shift);
        }
        for (; pos < data.length; pos = "".length() + 1) {
        }

        return new String(data);
    }

    public static TextView getStatusView(Object activity) {
        if (_u6e0u6e8u6e5u6df._ۤۢۥۥ() < 0) {
            return ((LivePlayActivity) activity).statusView;
        }
        return null;
    }

    public static void setScaleType(Object videoView, int scaleType) {
        if (_u6e4u6e4u6e6u6e6._۟ۡۤۨۧ() >= 0) {
            ((BaseVideoView) videoView).setScreenScaleType(scaleType);
        }
    }

    /**
     * Applying the same XOR with 0x26 to the result gives SeedTable.seed back.
     */
    public static int getFlagValue() {
        return 0x26 ^ SeedTable.seed;
    }

    public static StringBuilder buildString(Object prefix, Object suffix, Object content) {
        if (GateFlag.value() > 0) {
            return androidx.activity.result.ResultUtils.builderOfThree((String) prefix, (String) suffix, (String) content);
        }
        return null;
    }

    public static boolean isReady(Object appConfig) {
        if (_u6dfu6e1u6e8u6e7u6e3._ۧ۟ۢۡ() > 0) {
            return ((AppConfig) appConfig).isReady();
        }
        return false;
    }

    /**
     * Throws NullPointerException when obj is null.
     */
    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

}
