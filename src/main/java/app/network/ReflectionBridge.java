/*
 * Static bridge helpers that take plain Object arguments, cast them to concrete types and make one
 * call. Each call is gated by a counter from a separate guard class and yields null, false, 0 or
 * nothing when the guard blocks it. The class also holds two character decoders that work on
 * encoded input.
 */
package app.network;

import app.core.ViewHelper;
import app.runtime.EpgItemConfig;

import app.flags.GuardFlags;

import app.playback.PlaybackGuard;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.SharedPreferences;

import com.east.android.zlive.ZLives;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.tencent.smtt.utils.a.u6e5u6e5u6e6u6df;

import app.address.AddressGuard;

import app.position.PositionGuard;

import app.theme.ThemeChecker;

import app.fragment.FragmentGuard;

public class ReflectionBridge {

    public static int sentinel = -469;




    /**
     * Returns the editor from putString so calls can be chained, or null when
     * GuardFlags.guardValue() is negative.
     */
    public static SharedPreferences.Editor putStringOrNull(Object obj, Object obj2, Object obj3) {
        if (GuardFlags.guardValue() < 0) {
            return null;
        }
        return ((SharedPreferences.Editor) obj).putString((String) obj2, (String) obj3);
    }

    public static int hashOf(Object obj) {
        // A null argument throws NullPointerException.
        return obj.hashCode();
    }

    public static LivePlayActivity asLivePlayActivity(Object cookie){
        // Gives null while PlaybackGuard.activeCount() is zero or negative; otherwise cookie must
        // be an EpgEditDialog.
        if (PlaybackGuard.activeCount() <= 0) return null;
        return ((app.live.ui.EpgEditDialog)cookie).activity;
    }

    public static boolean isZLiveReady(Object instance, Object context) {
        // Any positive ViewHelper.maskValue() makes this return false without touching the
        // instance.
        if (ViewHelper.maskValue() > 0) return false;
        return ((ZLives)instance).isReady((Context) context);
    }


    public static void setPictureInPicture(Object activity, Object params) {
        // Uses the same guard as isZLiveReady: a positive level makes this a no-op.
        if (ViewHelper.maskValue() > 0) return;
        ((LivePlayActivity)activity).setPictureInPictureParams((PictureInPictureParams) params);
    }

    public static int xorConstant() { return 0xea ^ u6e5u6e5u6e6u6df._۠۟ۤۨ; }
    // 用 key 逐个异或 enc 中自 from 起的 len 个值，得到字符
    public static String decodeChars(short[] enc, int from, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            // Each short is XORed with key and narrowed to a 16-bit char; from + len must not
            // exceed enc.length.
            buf[i] = (char)(enc[from + i] ^ key);
        }
        return new String(buf);
    }

    public static EpgItemConfig toEpgItemConfig(Object address) {
        // Converts only when AddressGuard.level() is negative and returns null otherwise.
        return AddressGuard.level() < 0 ? EpgItemConfig.fromItem((AddressItem) address) : null;
    }






    public static long positionOf(Object hostingResource) {
        // A positive PositionGuard value yields 0 instead of the activity's playback position.
        return PositionGuard.guardPosition() > 0 ? 0 : ((LivePlayActivity)hostingResource).getPlaybackPosition();
    }

    public static boolean fragmentFlag(Object obj) {
        return FragmentGuard.guardFlag() > 0 ? false : ((androidx.fragment.app.a_2) obj).g;
    }

    public static int lengthOf(Object charSequence) {
        // Unlike the other guards, a positive ThemeChecker state enables the call here; zero or
        // below yields 0.
        return ThemeChecker.guardState() > 0 ? ((CharSequence) charSequence).length() : 0;
    }


    // 十六进制解码后与随机生成的密钥异或；其中的空循环永不结束
    public static String decodeString(String input) {
        String hexTable = "";
        String keyMask = "";
        // 生成hexTable
        for ( int i = 0 ; i < 15 ; i++ ) {
            hexTable += Integer.toHexString(i);
            keyMask += ((int)(Math.random() * 10) ^ i);
        }
        while (hexTable.length() > 0) {}
        // 十六进制解码
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream(input.length() / 2);
        for (int i = 0; i < input.length(); i += 2) {
            buffer.write((hexTable.indexOf(input.charAt(i)) << 4) | hexTable.indexOf(input.charAt(i + 1)));
        }
        // 与随机密钥异或
        byte[] buf = buffer.toByteArray();
        for (int i = 0; i < buf.length; i++) {
            buf[i] ^= keyMask.charAt(i % keyMask.length());
        }
        return new String(buf);
    }
}
