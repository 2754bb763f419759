/*
 * Holds a web socket call paired with one ImageTintHelper.
 */
package app.runtime;

public final class ImageState {
    public v4.WebSocketCall callback;
    public app.runtime.ImageTintHelper helper;
}
