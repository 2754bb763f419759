/*
 * Runnable that sends a string over an OkHttp WebSocket. Type 0 lowercases the string and decodes
 * it as hex into a binary frame, so "0A1B" is sent as the two bytes 0x0a 0x1b. Any other type
 * sends the string as a text frame. Odd-length or non-hex input makes decodeHex throw.
 */
package app.runtime;

import okio.ByteString;

import okhttp3.WebSocket;

/**
 * Delivers a string to a callback, encoded according to the task type.
 */
public final class TextTask implements Runnable {
    public final int type;
    public final WebSocket callback;
    public final String text;

    public TextTask(int type, String text, WebSocket callback) {
        this.type = type;
        this.callback = callback;
        this.text = text;
    }

    public @Override void run() {
        final String text = this.text;
        final WebSocket callback = this.callback;
        switch (type) {
            case 0: callback.send(ByteString.decodeHex(text.toLowerCase())); break;
            default: callback.send(text);
        }
    }

}
