/*
 * Holds a web socket call paired with one ImageTintHelper.
 */
package app.runtime;

public final class ImageState {
    public okhttp3.WebSocket callback;
    public app.runtime.ImageTintHelper helper;
}
