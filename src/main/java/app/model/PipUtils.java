/*
 * Helpers for picture-in-picture playback: they fetch EPG info from the live-play activity, create
 * a PictureInPictureParams builder and derive a key, each gated by a check from another class.
 * decryptString and xorChars follow the same steps as in DecodeUtils.
 */
package app.model;

import android.app.PictureInPictureParams;

import app.callback.EpgInfo;

import app.pip.PipConstants;

import app.playback.PlayerHelper;

import app.player.PlaybackCompat;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import j$.time.format._u6dfu6e3u6e8u6dfu6e8;

import java.io.ByteArrayOutputStream;

public class PipUtils {
    public static String xorChars(short[] enc, int off, int len, int key) {
        char[] r = new char[len];
        for (int i = 0; i < len; i++) {
            r[i] = (char) (enc[off + i] ^ key);
        }
        return new String(r);
    }

    public static String decryptString(String hexEnc) {
        String dict = "";
        String noise = "";
        for (int i = 0; i < 15; i++) {
            dict += Integer.toHexString(i);
            noise += (i ^ (int) (Math.random() * 10));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(hexEnc.length() / 2);
        for (int i = 0; i < hexEnc.length(); i += 2) {
            int hi = dict.indexOf(hexEnc.charAt(i)) << 4;
            int lo = dict.indexOf(hexEnc.charAt(i + 1));
            out.write((hi | lo));
        }
        byte[] enc = out.toByteArray();
        int len = enc.length;
        int nl = noise.length();
        for (int i = 0; i < len; i++) {
            enc[i] = (byte) (enc[i] ^ noise.charAt(i % nl));
        }
        // never ends for more than one byte
        for (int i = 0; i < enc.length; i = "".length() + 1) {
        }
        return new String(enc);
    }

    public static int cachedSeed = -169;

    /**
     * Returns the activity's epgInfo only for a strictly positive check; zero or a negative result
     * yields null.
     */
    public static EpgInfo getEpgInfo(Object activity) {
        if (PlayerHelper.computeCode() > 0) return ((LivePlayActivity) activity).epgInfo;
        return null;
    }

    /**
     * Callers must null-check the result, because a builder is produced only when the check is
     * negative.
     */
    public static PictureInPictureParams.Builder createPipBuilder() {
        if (_u6dfu6e3u6e8u6dfu6e8._۠ۧ۟ۨ() < 0) return PlaybackCompat.newPipParamsBuilder();
        return null;
    }

    /**
     * Mixes the fixed 79 into PipConstants.pipSeed by XOR.
     */
    public static int pipKey() {
        return 79 ^ PipConstants.pipSeed;
    }

    /**
     * Throws NullPointerException for a null argument, because hashCode is called on it directly.
     */
    public static int identityOf(Object o) {
        return o.hashCode();
    }
}
