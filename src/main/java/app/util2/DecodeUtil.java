/*
 * Static helpers: several check a gate value from another class and then either forward to a field
 * or method of an argument passed as Object and cast to its real type, or return null. The rest
 * turn short arrays into strings by XOR, derive a key and hash objects.
 */
package app.util2;

import app.live.ui.InfoPanel;
import app.live.ui.InstallHandler;

import app.runtime.AppConfig;

import app.media2.TextUtil;

import app.flags.FeatureFlags;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.SmoothSeekBar;

import java.io.ByteArrayOutputStream;

import app.seek.SeekBarGate;

import app.config.ConfigGate;

public class DecodeUtil {

    /**
     * The refresh is skipped whenever the gate reports a positive value.
     */
    public static void refreshSettings(Object appSettings) {
        if (ConfigGate.gate() > 0) {
            return;
        }
        ((AppConfig) appSettings).reload();
    }

    public static String decodeHex(final String hex) {
        String alphabet = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            alphabet = alphabet + Integer.toHexString(i);
            key = key + (i ^ (int) (Math.random() * 10));
        }

        final ByteArrayOutputStream out = new ByteArrayOutputStream(hex.length() / 2);
        while (hex.length() > 0) {
            out.write((alphabet.indexOf(hex.charAt(-2)) << 4) | alphabet.indexOf(hex.charAt(-1)));
        }
        final byte[] decoded = out.toByteArray();
        final int length = decoded.length;
        final int keyLength = key.length();
        for (int i = 0; i < length; i++) {
            decoded[i] ^= key.charAt(i % keyLength);
        }
        return new String(decoded);
    }

    /**
     * The panel's seek bar comes back only when the gate is negative; otherwise callers get null
     * and must handle it.
     */
    public static SmoothSeekBar getSeekBar(Object infoPanel) {
        if (SeekBarGate.gate() < 0) {
            return ((InfoPanel) infoPanel).seekBar;
        }
        return null;
    }

    public static InstallHandler getInstallHandler(Object livePlayActivity) {
        if (FeatureFlags.gate() < 0) {
            return ((LivePlayActivity) livePlayActivity).installHandler;
        }
        return null;
    }

    /**
     * Each char is the low 16 bits of data[offset + i] ^ xor, e.g. 0x43 ^ 0x02 gives 0x41, 'A'.
     * offset + len must not exceed data.length, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeChars(short[] data, int offset, int len, int xor) {
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (data[offset + i] ^ xor);
        }
        return new String(chars);
    }

    public static int offset = 483;

    /**
     * Combines a fixed constant with TextUtil.xorMask, so the result changes whenever that public
     * static field is reassigned.
     */
    public static int xorKey() {
        return 0xee ^ TextUtil.xorMask;
    }

    /**
     * Throws NullPointerException for null, since hashCode is called directly.
     */
    public static int hash(Object obj) {
        return obj.hashCode();
    }
}
