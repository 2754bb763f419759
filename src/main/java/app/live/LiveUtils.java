/*
 * Static helpers for live playback. Each accessor reads a field or calls a method only when its
 * guard class reports a suitable level, and otherwise returns null, false or does nothing. There
 * are also XOR-based string helpers.
 */
package app.live;

import androidx.appcompat.widget._u6e2u6e4u6e5u6e0;

import app.data.ChannelRepository;
import app.lists.ListGuard;
import app.playback.PlaybackGuard;
import app.tasks.TaskGuard;

import com.github.tvbox.osc.player.LiveBackgroundPlayService;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import j$.util.concurrent._u6dfu6e1u6e1u6e0u6e4;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.collections.BackgroundExecutors;

public class LiveUtils {
    public static int seed = 510;
    
    /**
     * Each entry from base to base + len - 1 is XORed with key and kept as a 16-bit char.
     */
    public static String decodeChars(short[] arr, int base, int len, int key) {
        char[] chars = new char[len];
        for(int i = 0; i < len; i++)
            chars[i] = (char)(arr[base + i] ^ key);
        return new String(chars);
    }
    
    public static int epochXor() {
        // Reads the static field of _u6e2u6e4u6e5u6e0 on every call.
        return 0xfffffd7f ^ _u6e2u6e4u6e5u6e0._۟ۡۨۧۤ;
    }
    
    /**
     * A null key throws NullPointerException.
     */
    public static int hashOf(Object key) { return key.hashCode(); }
    /**
     * Returns null unless TaskGuard.level() is positive, so callers must handle null.
     */
    public static ThreadPoolExecutor executor() { return TaskGuard.level() > 0 ? BackgroundExecutors.serial : null; }
    /**
     * The test here is the reverse of executor(): zero or below returns the channels, and a
     * positive level returns null.
     */
    public static ArrayList channelsOf(Object obj) { return ListGuard.level() <= 0 ? ((ChannelRepository)obj).channels : null; }
    /**
     * Zero counts as allowed here, unlike executor(), because the test is >= 0.
     */
    public static void closeLivePlay(Object obj) { if(PlaybackGuard.level() >= 0) { ((LivePlayActivity)obj).closeLivePlay(); } }
    /**
     * Reads LiveBackgroundPlayService.running only when the check on _u6dfu6e1u6e1u6e0u6e4 returns
     * zero or more; otherwise the result is false.
     */
    public static boolean isRunning() { return _u6dfu6e1u6e1u6e0u6e4._ۣۨۧۧ() >= 0 ? LiveBackgroundPlayService.running : false; }
    
    public static String decodeString(String input) {
        int i = 0;
        String str = "";
        String str2 = "";
        // Builds the alphabet 0 through e from Integer.toHexString of 0 to 14, and a key of random
        // digits, one or two per pass.
        for (int i2 = 0; i2 < 15; i2++) {
            str = new StringBuffer().append(str).append(Integer.toHexString(i2)).toString();
            str2 = new StringBuffer().append(str2).append((int) (Math.random() * 10) ^ i2).toString();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(input.length() / 2);
        for (int i3 = 0; i3 < input.length(); i3 += 2) {
            // Consumes two characters per byte, high nibble first. A character outside the
            // alphabet gives -1 from indexOf, and write keeps only the low eight bits of the
            // combined value.
            byteArrayOutputStream.write((str.indexOf(input.charAt(i3)) << 4) | str.indexOf(input.charAt(i3 + 1)));
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        int length = toByteArray.length;
        int length2 = str2.length();
        // index -1 is always out of range, so any non-empty result throws here
        while (length > 0) {
            toByteArray[-1] ^= str2.charAt(-1 % length2);
        }
        while (i < toByteArray.length) {
            i = "".length() + 1;
        }
        return new String(toByteArray);
    }
}
