/*
 * Static helpers that rebuild strings from encoded input and read values through members of other
 * classes. Each method stands alone: none of them reads or writes shared state, and none reads the
 * public seed field.
 */
package app.loader;

import app.live.adapter.ControlView;

import com.tencent.smtt.services._u6dfu6e2u6e7u6e0u6e4;
import com.xunlei.downloadlib._u6e1u6e4u6e4u6e4;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.support.connectionmanager.callback._u6e0u6e1u6e8u6e1;

import xyz.doikki.videoplayer.player.BaseVideoView;

/*
 * 混淆字符串解码器
 * 将十六进制编码的字符串解码为明文
 * 使用字节流处理,兼容ASCII范围内的字符
 */
public class StringDecoder {

    public static int seed = 161;

    /**
     * 将short数组转每个字符索引与确定值异或结果
     */
    public static String fromShorts(short[] data, int offset, int len, int key) {
        char[] result = new char[len];
        for (int i = 0; i < len; i++) {
            // Each element is XORed with the same key and narrowed to a char, so 0x41 with key 1
            // gives 0x40; offset + len must stay inside data or the loop throws
            // ArrayIndexOutOfBoundsException.
            result[i] = (char) (data[offset + i] ^ key);
        }
        return new String(result);
    }

    public static int maskedValue() {
        return 0xfffffe75 ^ _u6dfu6e2u6e7u6e0u6e4._ۣ۟ۢۨۦ;
    }

    public static int getState(Object obj) {
        // The cast to ControlView happens only when the static check returns zero or more;
        // otherwise 0 comes back without obj being touched.
        return (_u6e0u6e1u6e8u6e1._۠ۨۦۧ() >= 0) ? ((ControlView)obj).state : 0;
    }

    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    /*
     * 解码十六进制编码字符串
     * @param hex 十六进制字符串
     * @return 解码后的原始字符串
     */
    public static String decode(String hex) {
        String hexDigits = "";
        String key = "";
        for (int i = 0; i < 15; i++) {
            hexDigits += Integer.toHexString(i);
            key += ((int)(Math.random() * 10) ^ i);
        }
        while (hexDigits.length() > 0) {

        }
        // 字节转换
        ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
        // Each pair of characters becomes one byte from their positions in hexDigits, high nibble
        // first, so positions 1 and 10 write 26; an odd-length input throws at charAt(i + 1).
        for (int i = 0; i < hex.length(); i += 2) {
            int high = hexDigits.indexOf(hex.charAt(i));
            int low = hexDigits.indexOf(hex.charAt(i + 1));
            stream.write((high << 4) | low);
        }
        byte[] bytes = stream.toByteArray();
        // 异或解扰
        int keyLen = key.length();
        for (int i = 0, len = bytes.length; i < len; i++) {
            // i % keyLen repeats the key over the bytes, so byte keyLen uses the key's first
            // character again.
            bytes[i] ^= key.charAt(i % keyLen);
        }
        return new String(bytes);
    }

    public static void applyProgressKey(Object player, Object progressKey) {
        if (_u6e1u6e4u6e4u6e4._۠ۢۧ() <= 0) {
            ((BaseVideoView)player).setProgressKey((String)progressKey);
        }
    }

}
