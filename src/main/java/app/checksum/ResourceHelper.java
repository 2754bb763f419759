/*
 * Static one-line helpers. Several forward a cast call only when a gate value returned by another
 * class passes a comparison, and otherwise return null or 0 or do nothing. The others XOR-decode
 * characters, build a string from hex input and a random mask, or return a hash code.
 */
package app.checksum;

import app.asr.StrUtil;

import app.live.ui.InfoPanel;
import app.live.ui.TorrentEngineDialog;

import app.log.LogGate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import androidx.leanback.widget._u6e8u6e3u6e3u6e4;

import com.forcetech.service._u6e8u6e4u6e4u6e1;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.model.resource._u6e8u6e1u6e0u6e8;

/**
 * 静态辅助方法集合
 */
public class ResourceHelper {

    public static int sentinel = -804;

    /** 返回 StrUtil.seed 与 0x95 的异或 */
    public static int xorConstant() {
        return StrUtil.seed ^ 0x95;
    }

    /** 从 short 数组按 key 异或解码字符 */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        // Reads data[offset] through data[offset + length - 1], so too short an array throws
        // ArrayIndexOutOfBoundsException; for example, 0x0048 with key 0x0001 gives 0x0049.
        for (int i = 0; i < length; i++) {
            // 与 int 常量运算结果为提升后的 int，需显式转为 char。
            chars[i] = (char)(data[offset + i] ^ key);
        }
        return new String(chars);
    }

    /** 门控条件满足时返回对话框的输入框，否则返回 null */
    public static EditText pathInputOf(Object dialog) {
        // Runs only when the gate value is positive, and only then is dialog cast, so a wrong type
        // throws ClassCastException on that path alone.
        return _u6e8u6e3u6e3u6e4._ۡۤۤ() > 0 ? ((TorrentEngineDialog) dialog).enginePathInput : null;
    }

    /** 门控条件满足时输出警告日志，否则返回 0 */
    public static int logWarning(Object tag, Object message) {
        // Log.w returns an int, which passes through; a gate value of zero or below gives 0 with
        // no log written.
        return LogGate.flag() > 0 ? Log.w((String) tag, (String) message) : 0;
    }

    /** 将 hex 串解码为字节后与随机掩码异或 */
    public static String decodeString(String encoded) {
        int paired = 15;
        String hex = "";
        String mask = "";
        for (int i = 0; i < paired; i++) {
            hex += Integer.toHexString(i);
            mask += ((int)(Math.random() * 10) ^ i);
        }

        // hex 非空，此循环不会结束
        while (hex.length() > 0) {
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            int hi = hex.indexOf(encoded.charAt(i));
            int lo = hex.indexOf(encoded.charAt(i + 1));
            bos.write((hi << 4) | lo);
        }

        byte[] bytes = bos.toByteArray();
        int maskLen = mask.length();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= mask.charAt(i % maskLen);
        }
        return new String(bytes);
    }

    /** 返回对象的 hashCode */
    public static int hashOf(Object object) {
        // A null object throws NullPointerException.
        return object.hashCode();
    }

    /** 门控条件满足时注销广播接收器 */
    public static void unregisterSafely(Object context, Object receiver) {
        // The receiver is unregistered when the gate value is zero or above; Android throws
        // IllegalArgumentException if it was never registered.
        if (_u6e8u6e4u6e4u6e1.ۦۣ۠۠() >= 0) {
            ((Context) context).unregisterReceiver((BroadcastReceiver) receiver);
        }
    }

    /** 门控条件满足时将 flag 交给面板 */
    public static void applyPanel(Object panel, boolean flag) {
        // Unlike the other gates, this one passes on a value of zero or below.
        if (_u6e8u6e1u6e0u6e8._۟ۡ۠ۡۤ() <= 0) {
            ((InfoPanel) panel).apply(flag);
        }
    }
}
