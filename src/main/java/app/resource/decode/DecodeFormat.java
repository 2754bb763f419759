/*
 * The pixel format decoded bitmaps prefer; DEFAULT is full 32-bit colour.
 */
package app.resource.decode;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
