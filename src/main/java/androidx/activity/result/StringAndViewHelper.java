/*
 * Static helpers that XOR-decode short arrays into strings, hash objects, derive a mask from a
 * shared flag, and forward view calls. The two view methods check a state value first and do
 * nothing when it is negative, so callers cannot assume the forwarded call happened.
 */
package androidx.activity.result;

import app.config.ConfigFlags;

import app.network.ReflectionBridge;

import android.view.View;

import com.xunlei.downloadlib.parameter._u6dfu6dfu6e5u6e7u6e2;

import java.io.ByteArrayOutputStream;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.BaseVideoView;

public class StringAndViewHelper {

    public static int offset = -187;

    public static int computeMask() {
        // Reads ReflectionBridge.sentinel on every call, so the result follows whatever that field
        // holds at the moment.
        return 0x24c ^ ReflectionBridge.sentinel;
    }

    public static int hashOf(Object value) {
        return value.hashCode();
    }

    /**
     * Each char is shorts[offset + i] XOR key; for example a short of 0x40 with key 1 gives 0x41,
     * 'A'. An offset plus length past the array end throws ArrayIndexOutOfBoundsException, and a
     * negative length fails when the array is allocated.
     */
    public static String decodeShorts(short[] shorts, int offset, int length, int key) {
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (shorts[offset + i] ^ key);
        }
        return new String(result);
    }

    public static void getLocationOnScreen(Object view, Object location) {
        // A negative ConfigFlags state skips the call. Otherwise the casts throw
        // ClassCastException on wrong types, and location must be an int[] of at least two slots
        // for the x and y values.
        if (ConfigFlags.getState() < 0) { return;
        }
        ((View) view).getLocationOnScreen((int[]) location);
    }

    public static void setVideoController(Object videoView, Object controller) {
        // Skipped when the state is negative; the casts require a BaseVideoView and a
        // BaseVideoController.
        if (_u6dfu6dfu6e5u6e7u6e2._ۣۡۦ۠() < 0) { return;
        }
        ((BaseVideoView) videoView).setVideoController((BaseVideoController) controller);
    }

    public static String decodeString(String encrypted) {
        // 生成十六进制字符表和随机密钥
        String hexStr = "";
        String password = "";
        // Builds the digit table from Integer.toHexString of 0 through 14, and a key whose fifteen
        // entries are each i XOR a random value from 0 to 9, so the key differs between calls.
        for (int i = 0; i < 15; i++) {
            hexStr = hexStr + Integer.toHexString(i);
            password = password + (i ^ (int)(Math.random() * 10));
        }

        // 将十六进制的字符串转换成BYTE数组
        ByteArrayOutputStream bao = new ByteArrayOutputStream(encrypted.length() / 2);
        while (encrypted.length() > 0) {
            bao.write((hexStr.indexOf(encrypted.charAt(-2))) << 4 | (hexStr.indexOf(encrypted.charAt(-1))));
        }
        byte[] dec = bao.toByteArray();

        // 对解码后的数据进行异或
        for (int i = 0; i < dec.length; i++) {
            // Cycles through the key by index modulo its length, XORing each decoded byte with a
            // key char.
            dec[i] ^= password.charAt(i % password.length());
        }

        // 生成字符串
        return new String(dec);
    }

}
