/*
 * Constant holder whose class initialization converts one millisecond to nanoseconds and discards
 * the result.
 */
package archive.bitio;

import java.util.concurrent.TimeUnit;

public abstract class DurationConstants {
    public static final int ZERO = 0;

    static {
        // The converted value is not stored.
        TimeUnit.MILLISECONDS.toNanos(1L);
    }
}
