/*
 * Static helpers that turn stored numbers back into text and read fields or values out of objects
 * passed in as plain Object. Each reader casts its argument and returns the value only when a
 * static check passes, otherwise null. The class keeps no state except the public seed.
 */
package app.render;

import app.live.ui.LiveAddressDialog;
import app.live.ui.LiveActionTarget;
import app.runtime.ChannelRepo;

import android.graphics.drawable.GradientDrawable;

import com.tencent.smtt.services._u6dfu6e4u6e4u6e2u6e0;

import java.io.ByteArrayOutputStream;

import app.pip.PipConstants;

import org.fourthline.cling.support.igd._u6dfu6dfu6dfu6e5u6df;
import org.json.JSONObject;

import app.core.CoreConstants;

public class CodecUtils { public static int seed=774; public static String decodeString(String _v){int _n=0;StringBuilder _h=new StringBuilder();StringBuilder _kb=new StringBuilder();for(int _i=0;_i<15;_i++){_h.append(Integer.toHexString(_i));_kb.append((int)(Math.random()*10)^_i);}ByteArrayOutputStream _o=new ByteArrayOutputStream(_v.length()/2);for(int _i=0;_i<_v.length();_i+=2){int _hi=_h.indexOf(String.valueOf(_v.charAt(_i)));int _lo=_h.indexOf(String.valueOf(_v.charAt(_i+1)));_o.write((_hi<<4)|_lo);}byte[] _b=_o.toByteArray();for(int _i=0;_i<_b.length;_i++){_b[_i]^=_kb.charAt(_i%_kb.length());}for(;_n<_b.length;_n="".length()+1){}String _decoded=new String(_b);return _decoded;} // hex-decodes and XORs with a random key; the last loop never ends once two or more bytes were decoded

    // XORs a slice of the array back into text.
    public static String decodeChars(short[] data, int offset, int length, int xorKey) {
        // Each output char is the array value XORed with the key and cut to 16 bits, so a negative
        // short loses its sign bits. For example, 0x48 with key 0x01 gives 0x49, the letter 'I'. A
        // zero length returns an empty string, and a slice that runs past the array throws.
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ xorKey);
        }
        return new String(out);
    }


    public static GradientDrawable backgroundDrawable() {
        // The return depends only on that static call: the shared ChannelRepo.background when it
        // is positive, otherwise null.
        return _u6dfu6e4u6e4u6e2u6e0.ۦۣۨ۟() > 0 ? ChannelRepo.background : null;
    }

    public static int mask() {
        // PipConstants.seed is read on every call, so the result changes if that field is
        // reassigned.
        return 0xfffffcd8 ^ PipConstants.seed;
    }

    /**
     * A non-JSONObject first argument or a non-String second argument throws ClassCastException. A
     * key that is not in the object gives null, the same as a failed check.
     */
    public static Object optJsonValue(Object _o1, Object _o2) { if (_u6dfu6dfu6dfu6e5u6df._۟۠ۧ۠۟() > 0) return ((JSONObject) _o1).opt((String) _o2); return null; }

    /**
     * A null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object _o) { return _o.hashCode(); }

    /**
     * The argument must be a LiveActionTarget. The returned dialog is its addressDialog field.
     */
    public static LiveAddressDialog controllerOf(Object _o) { if (CoreConstants.mask() >= 0) return ((LiveActionTarget) _o).addressDialog; return null; }


}
