/*
 * Static accessors for the live-play screen. Each one runs a check from another class and,
 * depending on the sign of its result, reads a field, calls a method on the cast argument, or
 * returns a default of 0 or null. The xorChars and decryptString helpers follow the same steps as
 * in DecodeUtils. Arguments arrive as Object and are cast inside, so a wrong type throws
 * ClassCastException only when the check lets the call through.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import androidx.leanback._u6e0u6e1u6e6u6e5;

import app.constants.ActivityConstants;

import app.context.ContextGuard;

import app.decode.LivePlayAccessors;

import app.flags.ActivityFlags;

import app.helper.JsonHelper;

import app.live.ui.LivePlayController;

import app.player.PlayerConfig;

import app.runtime.AppPaths;

import support.TextHelper;

import app.view.ParentGuard;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.ByteArrayOutputStream;

import me.jessyan.autosize.unit._u6e7u6e3u6e6u6e5;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;

public class ViewUtils {
    public static String xorChars(short[] enc, int off, int len, int key) {
        char[] r = new char[len];
        for (int i = 0; i < len; i++) {
            r[i] = (char) (enc[off + i] ^ key);
        }
        return new String(r);
    }

    public static String decryptString(String hexEnc) {
        String dict = "";
        String noise = "";
        for (int i = 0; i < 15; i++) {
            dict += Integer.toHexString(i);
            noise += (i ^ (int) (Math.random() * 10));
        }
        // never ends while the hex table is non-empty
        while (dict.length() > 0) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(hexEnc.length() / 2);
        for (int i = 0; i < hexEnc.length(); i += 2) {
            int hi = dict.indexOf(hexEnc.charAt(i)) << 4;
            int lo = dict.indexOf(hexEnc.charAt(i + 1));
            out.write((hi | lo));
        }
        byte[] enc = out.toByteArray();
        int len = enc.length;
        int nl = noise.length();
        for (int i = 0; i < len; i++) {
            enc[i] = (byte) (enc[i] ^ noise.charAt(i % nl));
        }
        return new String(enc);
    }

    public static int cachedSeed = 137;

    /**
     * XORs the fixed 538 with ActivityConstants.viewKey, so the result changes whenever that field
     * does.
     */
    public static int viewKey() {
        return 538 ^ ActivityConstants.viewKey;
    }

    /**
     * When the check is negative the caller gets null instead of a parent and must handle it.
     */
    public static ViewParent getParentOf(Object v) {
        if (ParentGuard.checkParent() >= 0) return ((View) v).getParent();
        return null;
    }

    public static int getChannelIdx() {
        // The stored channel index is returned only when the check equals exactly zero; any other
        // result yields 0, which a caller cannot tell apart from the first channel.
        if (_u6e7u6e3u6e6u6e5._۟ۧۦۡ() == 0) return LivePlayController.channelIndex3;
        return 0;
    }

    public static int identityOf(Object o) {
        return o.hashCode();
    }

    public static VideoView getVideoView(Object activity) {
        if (ActivityFlags.checkFlags() > 0) return ((LivePlayActivity) activity).videoView;
        return null;
    }

    public static int playerDecoder() {
        if (TextHelper.xorConstant() < 0) return PlayerConfig.getDecoder();
        return 0;
    }

    public static View findView(Object owner, int id) {
        if (LivePlayAccessors.flagValue() < 0) return ((View) owner).findViewById(id);
        return null;
    }

    /**
     * Nothing happens unless the check is negative, and a JSONException from handleJson propagates
     * to the caller.
     */
    public static void handleError(Object json) throws JSONException {
        if (_u6e0u6e1u6e6u6e5._۟۠۟ۦ۟() < 0) LivePlayActivity.handleJson((JSONObject) json);
    }

    public static String getCurrentPath() {
        if (JsonHelper.checkHelper() >= 0) return AppPaths.rootDir;
        return null;
    }

    /**
     * Both arguments are cast before the launch, so ctx must be a Context and intent an Intent
     * whenever the check is non-negative.
     */
    public static void startActivity(Object ctx, Object intent) {
        if (ContextGuard.checkContext() >= 0) ((Context) ctx).startActivity((Intent) intent);
    }
}
