/*
 * Groups static helpers that XOR-decode short arrays, hex-decode strings with a random key, and
 * derive an int from a constant and another class's field. Behind its own static check, each
 * remaining helper reads a video controller's lock state, clears image caches, fetches a dialog's
 * name field or sets an address item's format. Every wrapper takes Object and casts it, so a wrong
 * type throws ClassCastException only when its check passes.
 */
package app.security;

import app.checksum.FileHelper;

import app.gates.CacheGate;

import app.live.ui.SubscribeEditDialog;

import app.log.ImageCache;

import android.widget.EditText;

import androidx.leanback._u6e7u6e6u6e0u6e0;

import com.github.tvbox.osc.bean.AddressItem;
import com.google.zxing.datamatrix.detector._u6dfu6e5u6e0u6e6u6e6;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.model.profile._u6e2u6e0u6e3u6df;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Video controller helper for player controls.
 */
public class ControllerHelper {

    public static int helperSeed = -855;

    /**
     * Decrypt bytes from short array.
     */
    public static String decodeChars(short[] chars, int offset, int length, int key) {
        // A negative length throws at allocation; otherwise chars must hold offset + length
        // entries.
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    /**
     * XORs 0x2ed with a shared value.
     */
    public static int computeCode() {
        int base = 0x2ed;
        return base ^ _u6e7u6e6u6e0u6e0._۟ۦۧ۟ۡ;
    }

    /**
     * Hex-decodes {@code encoded} and XORs it with a random key; any non-empty
     * input ends in an exception.
     */
    public static String decodeString(String encoded) {
        Object buffer = new StringBuffer();
        String padChars = "";

        for (int i = 0; i < 0xf; i++) {
            buffer = buffer.toString() + Integer.toHexString(i);
            padChars = padChars.toString() + (i ^ ((int) (Math.random() * 10)));
        }

        String hexChars = buffer.toString();
        String keyStr = padChars;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);

        // Reads two characters per byte, high nibble first: "0c" gives indices 0 and 12, written
        // as (0 << 4) | 12 = 12; odd-length input throws at the second charAt.
        for (int i = 0; i < encoded.length(); i += 2) {
            int high = hexChars.indexOf(encoded.charAt(i + 0));
            int low = hexChars.indexOf(encoded.charAt(i + 1));
            baos.write((high << 4) | low);
        }
        byte[] byteArray = baos.toByteArray();
        int len = byteArray.length;
        int keyLen = keyStr.length();
        while (len > 0) {
            byteArray[-1] = (byte) (byteArray[-1] ^ keyStr.charAt(-1 % keyLen));
        }
        for (int i = 0; i < byteArray.length; i = "".length() + 1) {
        }

        return new String(byteArray);
    }

    /**
     * Check if video controller is locked.
     */
    public static boolean isControllerLocked(Object controller) {
        // Only a negative check result casts and queries the controller; any other result reports
        // false.
        if (_u6dfu6e5u6e0u6e6u6e6.ۦۧۡ() < 0) {
            return ((BaseVideoController) controller).isLocked();
        }
        return false;
    }

    /**
     * Clear image cache.
     */
    public static void clearImageCache() {
        // ImageCache.clearCaches runs only when CacheGate.flag() is negative; the method has no
        // other effect.
        if (CacheGate.flag() < 0) {
            ImageCache.clearCaches();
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
     * Get name input from dialog class.
     */
    public static EditText getNameInput(Object dialog) {
        // Unlike the other wrappers here, this one requires a positive check result before reading
        // the nameInput field.
        if (_u6e2u6e0u6e3u6df._ۢۦۦۡ() > 0) {
            return ((SubscribeEditDialog) dialog).nameInput;
        }
        return null;
    }

    /**
     * Set the format of an address item.
     */
    public static void setAddressFormat(Object item, Object format) {
        // The format is cast to String before setFormat, so a non-String format throws when the
        // flag is negative.
        if (FileHelper.codeConstant() < 0) {
            ((AddressItem) item).setFormat((String) format);
        }
    }

}
