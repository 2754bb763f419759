/*
 * Static helpers: two text decoders that turn a short array or a hex string back into text, a
 * value built by XORing a constant with CoreFlags.flagMask, and thin wrappers that cast an Object
 * argument to a player or live-play type and call one method on it only when a separate guard call
 * returns a negative number.
 */
package app.ui.overlay;

import app.model.ChannelItem;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import core.CoreFlags;

import java.io.ByteArrayOutputStream;

import org.fourthline.cling.protocol.sync._u6e2u6e2u6e2u6e6;
import org.fourthline.cling.transport.spi._u6e3u6e7u6e7u6e2;

import support.TextHelper;

import xyz.doikki.videoplayer.player.BaseVideoView;

public class PlayerUtils2 {
  public static int seed = 503;

  public static int getMask() { return 0x2af ^ CoreFlags.flagMask; }

  /**
   * Each char is parts[start + i] XORed with key, so start + length must not pass the array end;
   * for example part 77 with key 5 gives 72, the letter H.
   */
  public static String decodeShorts(short[] parts, int start, int length, int key) {
    char[] characters = new char[length];
    for (int i = 0; i < length; ++i) {
      characters[i] = (char) (parts[start + i] ^ key);
    }
    return new String(characters);
  }

  public static void saveProgressIfNeeded(Object object) { if (TextHelper.xorConstant() < 0) { ((BaseVideoView) object).saveProgress(); } }
  public static int hashOf(Object object) { return object.hashCode(); }
  public static void refreshViewIfNeeded(Object object) { if (_u6e2u6e2u6e2u6e6._ۣۣۥۣ() < 0) { ((LivePlayActivity) object).refreshView(); } }
  /**
   * The && short-circuits, so selectChannel runs only when the guard is negative; otherwise false
   * comes back without any call or cast.
   */
  public static boolean routeChannel(Object channel, int zone, Object reason) { return _u6e3u6e7u6e7u6e2._ۣۣ۟۠ۡ() < 0 && LivePlayActivity.selectChannel((ChannelItem) channel, zone, (String) reason); }

  /**
   * Reads s as hex pairs, high nibble first (the pair 4a gives 4 << 4 | 10 = 74), then XORs each
   * byte with the key bytes cycling by i % key length; s needs an even length or charAt(i + 1)
   * throws.
   */
  public static String decodeHex(String s) {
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
}
