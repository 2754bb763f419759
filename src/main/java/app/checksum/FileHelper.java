/*
 * Static helpers: makeDirs and appendThreeStrings make their call only when a gate value passes a
 * check, and otherwise return false or null. The rest hash an object, XOR a seed with a constant,
 * or decode characters by XOR.
 */
package app.checksum;

import app.storage.FileGate;

import com.bumptech.glide.load.data._u6e8u6dfu6e7u6df;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.config.BaseConfig;

/**
 * 静态辅助方法集合
 */
public class FileHelper {

    public static int sentinel = 0x0153;

    /** 门控条件满足时创建目录，否则返回 false */
    public static boolean makeDirs(Object file) {
        // mkdirs runs only when FileGate.flag() is negative, so a false result can mean either
        // that the gate blocked the call or that mkdirs failed.
        return FileGate.flag() < 0 ? ((File) file).mkdirs() : false;
    }

    /** 返回对象的 hashCode */
    public static int hashOf(Object object) {
        // A null object throws NullPointerException.
        return object.hashCode();
    }

    /** 返回 0x10A 与 BaseConfig.seed 的异或 */
    public static int codeConstant() {
        return BaseConfig.seed ^ 0x10A;
    }

    /** 门控条件满足时把三个字符串交给 StringBuilder 拼接，否则返回 null */
    public static String appendThreeStrings(Object builder, Object a, Object b, Object c) {
        // The four arguments are cast only on the gated path, so a wrong type throws
        // ClassCastException there and not when the gate value is zero or below.
        return _u6e8u6dfu6e7u6df._ۣۤۡۦ() > 0
                ? androidx.activity.result.ResultUtils.appendThree((StringBuilder) builder, (String) a, (String) b, (String) c) : null;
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

    /** 从 short 数组按 key 异或解码字符 */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // A negative short sign-extends before the XOR, and the char cast keeps the low 16
            // bits: for example, -1 (0xFFFF) with key 0x0F gives 0xFFFFFFF0, stored as 0xFFF0.
            chars[i] = (char)(data[offset + i] ^ key);
        }
        return new String(chars);
    }
}
