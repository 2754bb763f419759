/*
 * Runnable that reads a stream as UTF-8 lines to the end, discards them and then closes it; both
 * mode branches do the same thing.
 */
package app.runtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class StreamDrainer implements Runnable {

    /**
     * Stored but never changes behavior: every value reads and discards the same way.
     */
    public final int mode;

    public final InputStream in;

    public StreamDrainer(InputStream in, int mode) {
        this.mode = mode;
        this.in = in;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // An IOException simply ends the drain, and try-with-resources still closes the
                // reader and the underlying stream.
                try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    while (r.readLine() != null) {
                    }
                } catch (IOException ignored) {
                }
                break;
            }
            default: {
                // Read and discard all output.
                try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    while (r.readLine() != null) {
                    }
                } catch (IOException ignored) {
                }
                break;
            }
        }
    }
}
