/*
 * Holds two string decoders and a set of one-line wrappers. Each wrapper calls a static check and
 * compares the result with its own threshold, which is not the same in every wrapper. Only in the
 * passing branch does it cast its Object arguments and forward the call; otherwise it returns null
 * or 0 or does nothing. A wrongly typed argument therefore throws ClassCastException only when the
 * check passes.
 */
package app.util3;

import app.decode.ViewAccessors;
import app.live.ui.ConcatUtils;
import app.live.ui.ScriptDebugDialog;
import app.media4.LiveUtil;
import app.player.PlayerConfig;
import app.runtime.AppConfig;
import audio.focus.ObjectUtils;
import counters.CounterHelper;
import theme.ThemeChecker;
import tokens.TokenChecker;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.appcompat.app.m_2;
import androidx.constraintlayout.widget._u6e1u6e2u6e4;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.fourthline.cling.model.types._u6dfu6e4u6e8u6e0u6e4;
import org.fourthline.cling.support.messagebox.model._u6dfu6dfu6e3u6e5u6e5;

/**
 * String decoding helpers and forwarding wrappers that run their call
 * only when a guard check passes.
 */
public class AppHelpers {
    /**
     * Each output char is the source short XORed with key, reading count values from offset; for
     * 0x48 with key 1 the char is 0x49. A count of 0 gives an empty string, and offset + count
     * beyond src.length throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] src, int offset, int count, int key) {
        char[] chars = new char[count];
        for (int i = 0; i < count; ++i) {
            chars[i] = (char) (src[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int seed = -171;

    public static String decodeHexXor(String h) {
        String alphabet = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            alphabet += Integer.toHexString(i);
            key += (i ^ ((int) (Math.random() * 10)));
        }
        while (alphabet.length() > 0) {  }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(h.length() / 2);
        // Each pair of characters becomes one byte, with the first character's alphabet index
        // giving the high four bits: "1" then "a" gives (1 << 4) | 10 = 26. An odd-length h throws
        // StringIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < h.length(); i += 2) {
            char c1 = h.charAt(i);
            char c2 = h.charAt(i + 1);
            bos.write((alphabet.indexOf(c1) << 4) | alphabet.indexOf(c2));
        }
        byte[] bytes = bos.toByteArray();
        int keyLen = key.length();
        int dataLen = bytes.length;
        // The key is applied cyclically, so byte i uses key character i % keyLen.
        for (int i = 0; i < dataLen; ++i)
            bytes[i] ^= key.charAt(i % keyLen);
        return new String(bytes);
    }

    public static String getLiveTag() {
        return ViewAccessors.flagValue() >= 0 ? LivePlayActivity.liveTag : null;
    }

    public static int getFlagMask() { return 0x3bd ^ _u6dfu6e4u6e8u6e0u6e4._ۡ۠۠ۥ; }

    public static LivePlayActivity getActivity(Object d) {
        return _u6dfu6dfu6e3u6e5u6e5._۟۟ۨ() > 0 ? ((ScriptDebugDialog) d).activity : null;
    }

    public static String appendStrings(Object sb, Object a, Object b) {
        // Unlike the other wrappers, this one runs its call when the check returns zero or less.
        return _u6e1u6e2u6e4._۟ۨ۟۠() <= 0 ? ConcatUtils.appendTwoStrings((StringBuilder) sb, (String) a, (String) b) : null;
    }

    public static void applyTheme(Object activity, int theme) {
        if (ThemeChecker.probe() > 0) ((m_2) activity).setTheme(theme);
    }

    public static LayoutInflater getLayoutInflater(Object a) {
        return LiveUtil.mask() > 0 ? ((Activity) a).getLayoutInflater() : null;
    }

    public static java.util.Iterator iteratorOf(Object l) {
        return ObjectUtils.xorConst() >= 0 ? ((ArrayList) l).iterator() : null;
    }

    public static int readConfigCode(Object c) {
        return CounterHelper.probe() >= 0 ? ((AppConfig) c).getDefaultDecoder() : 0;
    }

    public static String getDecoderName() {
        return TokenChecker.probe() > 0 ? PlayerConfig.getDecoderName() : null;
    }

    /**
     * Has no guard, so a null argument throws NullPointerException.
     */
    public static int hashOf(Object o) { return o.hashCode(); }

}
