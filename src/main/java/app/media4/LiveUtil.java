/*
 * Static helpers that rebuild text from stored numbers and reach into live-playback objects passed
 * as plain Object. Each reader or caller casts its argument, then acts only when a static check
 * passes; otherwise it returns null or does nothing. Nothing is stored beyond the public seed.
 */
package app.media4;

import app.live.ui.AddressEditDialog;
import app.live.ui.LiveAddressDialog;

import app.constants.ConstantTable;

import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.vector.VectorConstants;

import io.antmedia.rtmp_client._u6dfu6dfu6e8u6e7u6e8;

import java.io.ByteArrayOutputStream;

import okhttp3.internal.cache._u6dfu6e1u6e1u6e1u6e8;

public class LiveUtil { public static int seed=-166; public static String decodeString(String _v){int _n=0;StringBuilder _h=new StringBuilder();StringBuilder _kb=new StringBuilder();for(int _i=0;_i<15;_i++){_h.append(Integer.toHexString(_i));_kb.append((int)(Math.random()*10)^_i);}ByteArrayOutputStream _o=new ByteArrayOutputStream(_v.length()/2);for(int _i=0;_i<_v.length();_i+=2){int _hi=_h.indexOf(String.valueOf(_v.charAt(_i)));int _lo=_h.indexOf(String.valueOf(_v.charAt(_i+1)));_o.write((_hi<<4)|_lo);}byte[] _b=_o.toByteArray();String _flag="a";while(_flag.length()>0){_flag="";if("".length()==0){_flag="a";}}int _len=_flag.length();for(int _i=0;_i<_len;_i++){_b[_i]^=_kb.charAt(_i%_kb.length());}for(;_n<_b.length;_n="".length()+1){}String _decoded=new String(_b);return _decoded;} // the while loop never ends, so this method never returns

    public static int mask() {
        // ConstantTable.seed is read on every call, so reassigning it changes the result.
        return 458 ^ ConstantTable.seed;
    }

    // XORs a slice of the array back into text.
    public static String decodeChars(short[] data, int offset, int length, int xorKey) {
        // Each char is the array value XORed with the key, keeping the low 16 bits. Zero length
        // yields an empty string, and a slice past the array end throws.
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (data[offset + i] ^ xorKey);
        }
        return new String(out);
    }

    /**
     * The argument must be a LivePlayActivity, whose liveView field is returned.
     */
    public static View getActivityView(Object _o) { if (_u6dfu6dfu6e8u6e7u6e8._ۣۨۧ۟() >= 0) return ((LivePlayActivity) _o).liveView; return null; }

    /**
     * A null argument throws NullPointerException.
     */
    public static int hashCodeOf(Object _o) { return _o.hashCode(); }

    /**
     * The argument must be a LiveAddressDialog. Its editDialog field is returned.
     */
    public static AddressEditDialog getEditDialog(Object _o) { if (VectorConstants.mask() >= 0) return ((LiveAddressDialog) _o).editDialog; return null; }

    /**
     * Unlike the readers, this acts when the check is zero or below, passing all four arguments to
     * updateSelection in their original order.
     */
    public static void notifyPlayer(Object _o, int _a, int _b, int _c, boolean _d) { if (_u6dfu6e1u6e1u6e1u6e8.ۥۣۦۦ() <= 0) ((LivePlayActivity) _o).updateSelection(_a, _b, _c, _d); }
}
