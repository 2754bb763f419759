/*
 * Runnable that reads a stream as UTF-8 lines into a caller-supplied StringBuilder, putting a '\n'
 * between lines and none after the last. Mode 0 keeps everything; any other mode stops growing the
 * builder once it reaches 256 * 1024 chars and adds a truncation marker once.
 */
package app.runtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class OutputCollector implements Runnable {

    /**
     * 0 selects unlimited collection; every other value selects the capped branch.
     */
    public final int mode;

    public final InputStream in;

    public final StringBuilder sb;

    public OutputCollector(InputStream in, StringBuilder sb, int mode) {
        this.mode = mode;
        this.in = in;
        this.sb = sb;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                StringBuilder sb = this.sb;
                try (BufferedReader rr = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = rr.readLine()) != null) {
                        // A newline is added whenever the builder already has text, so a builder
                        // that starts non-empty also gets one before the first line.
                        if (sb.length() > 0) sb.append('\n');
                        sb.append(line);
                    }
                } catch (IOException ignored) {
                }
                break;
            }
            default: {
                // 收集输出，超过 256KB 时截断。
                BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                StringBuilder sb = this.sb;
                final int LIMIT = 256 * 1024;
                boolean truncated = false;
                // Reader is closed in `finally`.
                try {
                    String line;
                    while ((line = r.readLine()) != null) {
                        // With a null builder the loop still reads to the end of the stream and
                        // discards each line.
                        if (sb == null) continue;
                        // Past the limit, lines are still read and dropped, so the stream is
                        // drained to its end while the marker goes in only once.
                        if (sb.length() >= LIMIT) {
                            if (!truncated) {
                                sb.append("\n…(输出过长已截断)");
                                truncated = true;
                            }
                            continue;
                        }
                        if (sb.length() > 0) sb.append('\n');
                        // For example, with 262140 chars stored, a 10-char line adds the newline
                        // (262141 chars), leaving 3 remaining; 3 chars and then the marker are
                        // appended.
                        int remaining = LIMIT - sb.length();
                        if (line.length() <= remaining) {
                            sb.append(line);
                        } else {
                            sb.append(line, 0, Math.max(0, remaining)).append("\n…(输出过长已截断)");
                            truncated = true;
                        }
                    }
                } catch (IOException ignored) {
                } finally {
                    try {
                        r.close();
                    } catch (IOException ignored2) {
                    }
                }
                break;
            }
        }
    }
}
