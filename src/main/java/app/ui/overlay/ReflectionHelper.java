/*
 * Static helpers sharing one pattern: each casts an Object argument and reads a field or calls a
 * method on it only when an outside check value passes, returning null otherwise. It also carries
 * the same hex and short decoders as PlayerUtils2 and a value built from ExtraFlags.flagMask.
 */
package app.ui.overlay;

import app.live.adapter.DeviceAdapter;
import app.live.ui.LiveActionTarget;
import app.live.ui.InfoDialog;

import extras.ExtraFlags;

import compat.helpers.AppViewHelpers;

import support.TextHelper;

import android.animation.ValueAnimator;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import release.ReleaseInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import widgets.WidgetFlags;

public class ReflectionHelper {
  public static int seed = 765;

  /**
   * Pairs of hex characters become bytes, high digit first, then every byte is XORed with the key
   * bytes in a repeating cycle; a null s throws at s.length().
   */
  public static String decodeHexXor(String s) {
    int index = 0;
    String alphabetString = "";
    String keyString = "";

    for (int i = 0; i < 0xF; i++) {
      alphabetString += Integer.toHexString(i);
      keyString += (i ^ (int) (Math.random() * 10));
    }

    ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);
    for (int i = 0; i < s.length(); i += 2) {
      baos.write((alphabetString.indexOf(s.charAt(i)) << 4) | alphabetString.indexOf(s.charAt(i + 1)));
    }

    byte[] decryptedByteArray = baos.toByteArray();
    byte[] key = keyString.getBytes();
    for (int i = 0, l = decryptedByteArray.length, ml = key.length; i < l; i++) {
      decryptedByteArray[i] ^= key[i % ml];
    }

    // index is reset to 1 on every pass, so this only ends when at most one byte was decoded
    for (; index < decryptedByteArray.length; index = "".length() + 1) {}

    return new String(decryptedByteArray);
  }

  public static int getFlags2() { return 0x2ae ^ ExtraFlags.flagMask; }

  public static String decodeShorts(short[] parts, int start, int length, int key) {
    char[] characters = new char[length];
    for (int i = 0; i < length; ++i) {
      characters[i] = (char) (parts[start + i] ^ key);
    }
    return new String(characters);
  }

  /**
   * Returns null, not an empty list, when checkValue is positive, so callers must null-check.
   */
  public static ArrayList getItems(Object object) { return TextHelper.xorConstant() <= 0 ? ((DeviceAdapter) object).devices : null; }

  public static void addAnimatorUpdateListener(Object animator, Object listener) {
    if (WidgetFlags.checkValue() <= 0) ((ValueAnimator) animator).addUpdateListener((ValueAnimator.AnimatorUpdateListener) listener);
  }

  public static int hashOf(Object object) { return object.hashCode(); }
  /**
   * Both getters fall back to null when their check fails; getLiveKeyHandler reads the static
   * LivePlayActivity field only when its check is above zero.
   */
  public static InfoDialog getControlView(Object view) { return ReleaseInfo.checkValue() >= 0 ? ((LiveActionTarget) view).controlView : null; }
  public static LiveActionTarget getLiveKeyHandler() { return AppViewHelpers.flagMask() > 0 ? LivePlayActivity.actionTarget : null; }
}
