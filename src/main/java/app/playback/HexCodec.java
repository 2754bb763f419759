/*
 * Converts between bytes and ASCII hex using two lookup tables filled once in the static block.
 * Decoding maps each character through one table, and encoding maps each nibble through the other.
 */
package app.playback;

/**
 * A simple, small utility class for hex-encoding and decoding bytes.
 */
public abstract class HexCodec {

  public static final byte[] hexDecodeTable = new byte[256];

  public static final byte[] hexEncodeTable = new byte[16];

  static {
    for (int i = 0; i < hexDecodeTable.length; ++i) {
      // Every slot starts at -1, the marker that decodeHex treats as a non-hex character.
      hexDecodeTable[i] = -1;
    }
    for (int c = '9'; c >= '0'; --c) {
      hexDecodeTable[c] = (byte) (c - '0');
    }
    for (int c = 'F'; c >= 'A'; --c) {
      hexDecodeTable[c] = (byte) (c - 'A' + 10);
    }
    for (int c = 'f'; c >= 'a'; --c) {
      hexDecodeTable[c] = (byte) (c - 'a' + 10);
    }

    for (int i = 0; i < 10; i++) {
      hexEncodeTable[i] = (byte) ('0' + i);
    }
    // Encoding emits uppercase A to F, while the decode table accepts both cases.
    for (int i = 10; i <= 15; i++) {
      hexEncodeTable[i] = (byte) ('A' + i - 10);
    }
  }

  /**
   * Decode the given {@code input} into an array of bytes.
   *
   * @param input hex-encoded input
   * @return decoded bytes, or null for null, odd-length or non-hex input
   */
  public static byte[] decodeHex(byte[] input) {
    if (input == null) {
      return null;
    }

    int length = input.length;
    if (length % 2 != 0) {
      return null;
    }

    int size = length / 2;
    byte[] output = new byte[size];
    // Each output byte takes two inputs, high nibble first: '3','c' gives (3 << 4) | 12 = 60;
    // empty input returns an empty array.
    for (int in = 0, out = 0; out < size; in += 2, ++out) {
      byte first = hexDecodeTable[input[in + 0] & 0xff];
      if (first == -1) {
        return null;
      }
      byte second = hexDecodeTable[input[in + 1] & 0xff];
      if (second == -1) {
        return null;
      }
      output[out] = (byte) ((first << 4) | second);
    }
    return output;
  }

  /**
   * Encode the given {@code bytes} into an array of hex-encoded bytes.
   *
   * @param bytes bytes to be encoded
   * @return hex-encoded representation
   */
  public static byte[] encodeHex(byte[] bytes) {
    if (bytes == null) {
      return null;
    }

    int length = bytes.length;
    byte[] output = new byte[length * 2];
    for (int i = 0; i < length; ++i) {
      // The & 0xf undoes sign extension: byte -1 shifts to -1, masks to 15 and encodes as 'F', and
      // its low nibble gives another 'F'.
      output[i * 2] = hexEncodeTable[(bytes[i] >> 4) & 0xf];
      output[i * 2 + 1] = hexEncodeTable[bytes[i] & 0xf];
    }
    return output;
  }
}
