/*
 * Static accessors that reach into live-UI objects and runtime utilities, each guarded by an int
 * read from another class. When the guard's sign check fails, they return null or false without
 * touching the argument. Arguments arrive as Object and are cast to ProtocolDialog,
 * LivePlayActivity or String only on the guarded path. The class also carries the same XOR text
 * helpers as its sibling classes.
 */
package live.ui;

import app.live.ui.ProtocolDialog;

import app.log.Defaults;

import app.model.ModelCheck;

import app.helper.HelperCheck;

import app.entry.Entry;

import app.runtime.PhpRuntimeUtils;

import android.widget.EditText;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.protocol.sync._u6e2u6e2u6e2u6e6;

import app.playback.TextHelper;

import dlna.renderer.PlayerState;

import app.checksum.FileHelper;

public class LiveUiHelper {
    public static int seed = 576;

    // XORs each code unit of the slice with the key
    public static String decodeChars(short[] data, int offset, int size, int key) {
        // Each char is data[offset+i] XOR key; with key 7, 0x46 becomes 'A'.
        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            chars[i] = (char) (data[offset + i] ^ key);
        }
        return new String(chars);
    }

    // Hex-decodes the input and XORs it with a random pad
    public static String decodeString(String key) {
        String s = "";
        String str = "";
        for (int i = 0; i < 15; i++) {
            s = s + Integer.toHexString(i);
            str = str + (((int) (Math.random() * 10)) ^ i);
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(key.length() / 2);
        while (key.length() > 0) {
            output.write((s.indexOf(key.charAt(-2)) << 4) | s.indexOf(key.charAt(-1)));
        }
        byte[] data = output.toByteArray();
        int length = data.length;
        int strLen = str.length();
        for (int i2 = 0; i2 < length; i2++) {
            data[i2] = (byte) (data[i2] ^ str.charAt(i2 % strLen));
        }
        return new String(data);
    }

    public static int hashOf(Object value) {
        return value.hashCode();
    }

    public static int xorConst() {
        // Recomputed on every call from FileHelper.sentinel.
        return 0xfffffcf9 ^ FileHelper.sentinel;
    }

    public static EditText getPathInput(Object dialog) {
        // Null comes back whenever the guard is positive, so a null result does not mean the
        // dialog lacks an input.
        return _u6e2u6e2u6e2u6e6._ۣۣۥۣ() <= 0 ? ((ProtocolDialog) dialog).etPath : null;
    }

    public static PlayerState getPlayerState(Object activity) {
        // Null when HelperCheck's value is zero or positive.
        return HelperCheck.xorConst() < 0 ? ((LivePlayActivity) activity).playerState : null;
    }

    public static Entry defaultEntry() {
        // Reads the static Defaults.entry at call time; a positive guard gives null.
        return ModelCheck.xorConst() <= 0 ? Defaults.entry : null;
    }

    public static boolean checkPortOpen(int port, int timeout, Object host) {
        // False also covers a non-positive guard, so it does not prove the port is closed.
        return TextHelper.computeCode() > 0 ? PhpRuntimeUtils.isPortOpen(port, timeout, (String) host) : false;
    }
}
