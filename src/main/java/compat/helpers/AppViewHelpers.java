/*
 * Static helpers that XOR-decode character data, combine a flag constant, and read or set fields
 * on app objects behind guard checks that return false or null when their condition holds.
 */
package compat.helpers;

import app.live.ui.EpgEditDialog;

import editguard.EditTextGuard;

import flags.ViewFlags;

import textguard.TextViewGuard;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.L_2;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.util.realtime.RealtimeSubtitlePlaybackTap;

import java.io.ByteArrayOutputStream;

import intentguard.IntentGuard;

import me.jessyan.autosize.internal._u6e4u6e5u6e6u6e0;

import org.seamless.swing.logging._u6dfu6dfu6e4u6e6u6e3;

public class AppViewHelpers {
    public static int SEED = 981;
    /**
     * Each short is XORed with seed and truncated to a char, so the result has exactly length
     * characters.
     */
    public static String decodeShorts(short[] in, int offset, int length, int seed) {
        char temp[] = new char[length];
        for (int i = 0; i < length; i++) {
            temp[i] = (char) (in[offset + i] ^ seed);
        } return new String(temp);
    }
    /**
     * The lookup string holds the hex digits 0 through e, and the key l is made from digits mixed
     * with Math.random, so the key differs between calls.
     */
    public static String decodeString(String x) {
        String s = "";
        String l = "";
        for (int f =0;f<15;f++) {
            s+=Integer.toHexString(f);
            l+=f^(int)(Math.random()*10);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(x.length()/2);
        while(x.length() > 0){ baos.write((s.indexOf(x.charAt(-2)) << 4) | (s.indexOf(x.charAt(-1)))); }
        byte[] bArray =  baos.toByteArray();
        for (int i = 0, length = bArray.length, length2 = l.length(); i < length; i++) {
            bArray[i] = (byte) (bArray[i]^l.charAt(i%length2));
        }
        return new String(bArray);
    }
    /**
     * The result depends on ViewFlags.MASK, and XORing it with 0x21b again gives the mask back.
     */
    public static int flagMask() {
        return 0x21b ^ ViewFlags.MASK;
    }
    /**
     * Returns false whenever the guard call returns a positive value. Otherwise the result comes
     * from RealtimeSubtitlePlaybackTap.setWanted.
     */
    public static boolean setWantedOrFalse(boolean bl, int n) {
        if (_u6dfu6dfu6e4u6e6u6e3._۟ۥۣ۠۠() > 0) {
            return false;
        }
        return RealtimeSubtitlePlaybackTap.setWanted(bl, n);
    }
    /**
     * The argument must be an L_2 unless the guard returns a positive value, or the cast throws
     * ClassCastException.
     */
    public static boolean isEnabledFlag(Object object) {
        if (_u6e4u6e5u6e6u6e0._ۣ۟۟ۢ۟() > 0) {
            return false;
        }
        return ((L_2)object).G;
    }
    /**
     * Returns null when EditTextGuard.level() is zero or below. Otherwise it casts the argument to
     * EpgEditDialog.
     */
    public static EditText urlInputOf(Object object) {
        if (EditTextGuard.level() <= 0) {
            return null;
        }
        return ((EpgEditDialog)object).urlEdit;
    }
    public static TextView textViewOf(Object object) {
        if (TextViewGuard.level() <= 0) {
            return null;
        }
        return ((LivePlayActivity)object).textView;
    }
    /**
     * Unlike the other guards, this one returns null whenever IntentGuard.level() is zero or
     * above, so setPackage is reached only for negative levels.
     */
    public static Intent setPackageIfValid(Object intent, Object object) {
        if (IntentGuard.level() >= 0) {
            return null;
        }
        return ((Intent)intent).setPackage((String)object);
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static int hashOf(Object object) {
        return object.hashCode();
    }
}
