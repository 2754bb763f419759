package app.runtime;

import okio.ByteString;

import v4.WebSocketCall;

/**
 * Delivers a string to a callback, encoded according to the task type.
 */
public final class TextTask implements Runnable {
    public final int type;
    public final WebSocketCall callback;
    public final String text;

    public TextTask(int type, String text, WebSocketCall callback) {
        this.type = type;
        this.callback = callback;
        this.text = text;
    }

    public @Override void run() {
        final String text = this.text;
        final WebSocketCall callback = this.callback;
        switch (type) {
            case 0: callback.complete(2, ByteString.decodeHex(text.toLowerCase())); break;
            default: callback.complete(1, ByteString.encodeUtf8(text));
        }
    }

}
