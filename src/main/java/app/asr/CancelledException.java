/*
 * An IOException with a fixed "cancelled" message, so cancellation travels through IO error paths.
 */
package app.asr;

import java.io.IOException;

/** 已取消 IO 异常。 */
public final class CancelledException extends IOException {
    public CancelledException() { super("已取消"); }
}
