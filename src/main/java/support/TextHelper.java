/*
 * Static helpers that cast an Object argument to a concrete type and return one of its fields or
 * call one of its methods. Each helper acts only when a comparison with a static method's return
 * value holds; otherwise getters return null and actions do nothing. Two xor helpers build strings
 * from numeric input.
 */
package support;

import app.live.ui.ImmersiveDialog;
import app.live.ui.PlayerSettingsDialog2;
import app.live.ui.RuntimeEnvDialog;

import app.runtime.ScreenSizeHelper;

import compat.helpers.AppViewHelpers;

import android.app.Activity;
import android.widget.ImageView;

import androidx.leanback.app._u6e7u6e2u6e8u6e4;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.zxing.qrcode.decoder._u6e7u6e3u6e2u6e0;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.functions._u6e0u6e2u6e3u6e7;

import app.model.ChannelItem;

import org.fourthline.cling.support.avtransport.impl._u6e4u6e4u6e6u6e6;
import org.fourthline.cling.transport.spi._u6e3u6e7u6e7u6e2;

import tv.danmaku.ijk.media.player.pragma._u6e4u6dfu6e6u6e1;

import app.callback.EpgInfo;

public class TextHelper {
    public static int offset = 0xfffffd5e;

    /**
     * The gate is checked before the cast, so a failed gate returns null without looking at obj;
     * otherwise a non-LivePlayActivity argument throws ClassCastException.
     */
    public static EpgInfo getEpgInfo(Object obj) {
        return _u6e3u6e7u6e7u6e2._ۣۣ۟۠ۡ() <= 0 ? ((LivePlayActivity) obj).epgInfo : null;
    }

    public static ImmersiveDialog getPickerDialog(Object obj) {
        return _u6e4u6dfu6e6u6e1._ۣ۟۠ۨ۠() > 0 ? ((RuntimeEnvDialog) obj).pickerDialog : null;
    }

    public static LivePlayActivity getActivity(Object obj) {
        return AppViewHelpers.flagMask() > 0 ? ((PlayerSettingsDialog2) obj).activity : null;
    }

    public static String getCategory(Object obj) {
        return _u6e0u6e2u6e3u6e7._۠ۥۣۤ() < 0 ? ((ChannelItem) obj).category : null;
    }

    public static int hashCodeOf(Object obj) {
        // Throws NullPointerException for a null argument.
        return obj.hashCode();
    }

    public static void refreshScreenSize(Object obj) {
        // Unlike the getters, this gate needs a positive value before the activity's screen size
        // is updated.
        if (_u6e7u6e2u6e8u6e4._ۣ۟ۨۡۦ() > 0) {
            ScreenSizeHelper.updateScreenSize((Activity) obj);
        }
    }

    public static int xorConstant() {
        // Evaluated on each call, so the result follows the static field's current value.
        return 0x23b ^ _u6e4u6e4u6e6u6e6._ۨ۠ۢۨ;
    }

    public static void clearImageFilter(Object obj) {
        if (_u6e7u6e3u6e2u6e0._ۣۢۡۥ() <= 0) {
            ((ImageView) obj).clearColorFilter();
        }
    }

    /**
     * Each short in chars[offset] through chars[offset + length - 1] is xored with the key and
     * narrowed to a char. For example, 0x0061 with key 0x0003 becomes 0x0062. A range past the
     * array's end throws ArrayIndexOutOfBoundsException.
     */
    public static String xorChars(short[] chars, int offset, int length, int xorKey) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (chars[offset + i] ^ xorKey);
        }
        return new String(result);
    }

    // Reads the input as hex pairs over the digits 0-e; any non-empty input throws
    public static String decodeText(String input) {
        int index = 0;
        // Generate hex alphabet and random digits
        String alphabet = "";
        String checksum = "";
        for (int i = 0; i < 15; i++) {
            alphabet += Integer.toHexString(i);
            checksum += ((int) (Math.random() * 10) ^ i);
        }

        // Convert hex string to byte array using indexOf lookup
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(input.length() / 2);
        for (int i = 0; i < input.length(); i += 2) {
            int high = alphabet.indexOf(input.charAt(i));
            int low = alphabet.indexOf(input.charAt(i + 1));
            int value = (high << 4) | low;
            buffer.write(value);
        }

        byte[] encrypted = buffer.toByteArray();
        int length = encrypted.length;
        int keyLength = checksum.length();
        // index -1 is out of range, so this fails as soon as there is any byte
        while (length > 0) {
            encrypted[-1] ^= checksum.charAt(-1 % keyLength);
        }
        for (; index < encrypted.length; index = "".length() + 1) {
        }

        return new String(encrypted);
    }
}
