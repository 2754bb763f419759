/*
 * Static helpers that do small decoding or casting steps. Several of them gate a cast call behind
 * a check of a static value and fall back to 0 or do nothing when that check fails. None of them
 * keep state between calls.
 */
package app.live.ui;

import app.network.ReflectionBridge;

import app.live.adapter.ControlView;

import app.model.PipUtils;

import app.runtime.AppConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.gson._u6dfu6dfu6e8u6dfu6e7;

import app.config.ConfigConstants;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.fourthline.cling.model.resource._u6e8u6e1u6e0u6e8;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 零散的静态辅助方法。
 */
public class LegacyHelpers {

    public static int seed = 0x129;

    /**
     * Reads len entries starting at offset and XORs each one with key to get one char. For
     * example, entries {0x41 ^ 7, 0x42 ^ 7} with key 7 give "AB". An offset + len past the array
     * end throws ArrayIndexOutOfBoundsException.
     */
    public static String xorToString(short[] arr, int offset, int len, int key) {
        char[] cs = new char[len];
        for (int i = 0; i < len; i++) {
            cs[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(cs);
    }

    /**
     * The refresh is skipped when the check returns a positive value. The argument must be a
     * LivePlayActivity whenever the call runs.
     */
    public static void invokeOnActivity(Object o) {
        if (_u6e8u6e1u6e0u6e8._۟ۡ۠ۡۤ() <= 0) {
            ((LivePlayActivity) o).refreshUi();
        }
    }

    /**
     * Forwards the tracks only when the check is non-negative. The player and tracks must then be
     * a BaseVideoView and a List, or the cast throws.
     */
    public static void dispatchTrackList(Object player, Object tracks) {
        if (_u6dfu6dfu6e8u6dfu6e7._۟ۢۨۨۡ() >= 0) {
            ((BaseVideoView) player).onTrackList((List) tracks);
        }
    }
    /**
     * Throws NullPointerException on null, because there is no guard.
     */
    public static int hashOf(Object o) {return o.hashCode();}
    public static String decodeHexXor(String s) {
        String a = "";
        String b = "";
        for (int i = 0; i < 15; i++) {
            a = a + Integer.toHexString(i);
            b = b + (i ^ (int) (Math.random() * 10));
        }
        // a 恒非空，此处不会退出
        while (a.length() > 0) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(s.length() / 2);
        for (int k = 0; k < s.length(); k += 2) {
            out.write((a.indexOf(s.charAt(k)) << 4) | a.indexOf(s.charAt(k + 1)));
        }
        byte[] d = out.toByteArray();
        int i = 0;
        int len = d.length;
        int mlen = b.length();
        while (i < len) {
            d[i] = (byte) (d[i] ^ b.charAt(i % mlen));
            i++;
        }
        return new String(d);
    }
    public static int configMask() { return ConfigConstants.flags ^ 0xfffffd0b; }
    /**
     * Returns 0 without casting when level() is 0 or below, so any object is accepted in that
     * case.
     */
    public static int itemCountOf(Object o) {
        return ReflectionBridge.xorConstant() > 0 ? ((ControlView) o).getItemCount() : 0;
    }

    /**
     * Returns 0 for a negative pipKey(). Otherwise the argument must be an AppConfig.
     */
    public static int configValue(Object o) {
        return PipUtils.pipKey() >= 0 ? ((AppConfig) o).getMinFrames() : 0;
    }

}
