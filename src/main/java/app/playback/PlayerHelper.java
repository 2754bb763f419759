/*
 * Bundles static helpers for XOR and hex decoding of text and an int derived from a constant and
 * PlayerMask.mask. Object-typed wrappers, each behind its own static check, refresh a live-play
 * activity, read a DLNA renderer's handler, test for a runtime path, read a program title, fetch
 * the ZLives instance and pad a view. Wrappers cast their arguments, and when their check fails
 * they return null or false, or do nothing.
 */
package app.playback;

import android.view.View;

import androidx.profileinstaller._u6dfu6e1u6e3u6e6u6e2;

import com.android.cast.dlna.dmr.DLNARendererService;
import com.android.cast.dlna.dmr.service.h_2;
import com.east.android.zlive.ZLives;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.functions._u6e0u6e2u6e3u6e7;

import org.eclipse.jetty.servlet._u6dfu6e0u6e2u6e1u6e8;
import org.fourthline.cling.transport.impl._u6dfu6e0u6e6u6e4u6e7;

import app.flow.RendererGate;
import app.flow.RuntimeGate;

import app.runtime.PhpRuntimeUtils;

import app.model.ProgramSchedule;

import app.values.PlayerMask;

/**
 * Video player helper for playback controls.
 */
public class PlayerHelper {

    public static int playerSeed = -481;

    /**
     * Decrypt bytes from short array.
     */
    public static String decodeChars(short[] chars, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    /**
     * XORs 0xfffffd40 with a shared value.
     */
    public static int computeCode() {
        // The result follows PlayerMask.mask at call time; XORing the result with the same base
        // again gives the mask back.
        int base = 0xfffffd40;
        return base ^ PlayerMask.mask;
    }

    /**
     * Hex-decodes {@code encoded} and XORs it with a random key; any non-empty
     * input ends in an exception.
     */
    public static String decodeString(String encoded) {
        Object buffer = new StringBuffer();
        String padChars = "";

        // Builds the lookup of hex digits 0 through e and a random decimal key that differs on
        // every call.
        for (int i = 0; i < 0xf; i++) {
            buffer = buffer.toString() + Integer.toHexString(i);
            padChars = padChars.toString() + (i ^ ((int) (Math.random() * 10)));
        }

        String hexChars = buffer.toString();
        String keyStr = padChars;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);

        while (encoded.length() > 0) {
            int high = hexChars.indexOf(encoded.charAt(-2));
            int low = hexChars.indexOf(encoded.charAt(-1));
            baos.write((high << 4) | low);
        }
        byte[] byteArray = baos.toByteArray();
        int len = byteArray.length;
        int keyLen = keyStr.length();
        // The key repeats cyclically: with keyLen 15, byte 16 is XORed with key character 1.
        for (int i = 0; i < len; i++) {
            byteArray[i] = (byte) (byteArray[i] ^ keyStr.charAt(i % keyLen));
        }

        return new String(byteArray);
    }

    /**
     * Execute operation on the live play activity.
     */
    public static void invokeLivePlay(Object manager) {
        // This check passes on zero or a negative value, unlike the strictly negative checks
        // elsewhere in the file.
        if (_u6e0u6e2u6e3u6e7._۠ۥۣۤ() <= 0) {
            ((LivePlayActivity) manager).updatePlayState();
        }
    }

    /**
     * Returns the object's hash code.
     */
    public static int hashOf(Object obj) {
        int hash = obj.hashCode();
        return hash;
    }

    /**
     * Get DLNA renderer handler.
     */
    public static h_2 getRendererHandler(Object service) {
        if (RendererGate.flag() > 0) {
            // The field c is read directly, and only when the flag is positive.
            return ((DLNARendererService) service).c;
        }
        return null;
    }

    /**
     * Check whether the string is a runtime path.
     */
    public static boolean isRuntimeUrl(Object url) {
        // Zero also passes here; url must then be a String or the cast throws.
        if (RuntimeGate.flag() >= 0) {
            return PhpRuntimeUtils.isRuntimeUrl2((String) url);
        }
        return false;
    }

    /**
     * Get title from program model.
     */
    public static String getProgramTitle(Object model) {
        if (_u6dfu6e0u6e2u6e1u6e8._۟ۡۤ() < 0) {
            return ((ProgramSchedule) model).titleName;
        }
        return null;
    }

    /**
     * Get ZLives instance.
     */
    public static ZLives getZLives() {
        // ZLives.get() is called only when the check is positive; otherwise null is returned
        // without touching ZLives.
        if (_u6dfu6e0u6e6u6e4u6e7._۟ۡۨۨۤ() > 0) {
            return ZLives.get();
        }
        return null;
    }

    /**
     * Set padding on view.
     */
    public static void setViewPadding(Object view, int left, int top, int right, int bottom) {
        // The padding values go to View.setPadding unchanged, in left, top, right, bottom order.
        if (_u6dfu6e1u6e3u6e6u6e2._۟ۢۥۣۤ() >= 0) {
            ((View) view).setPadding(left, top, right, bottom);
        }
    }
}
