/*
 * Stand-in for media3's MediaCodec input-buffer enqueuer as the tree reaches it under this name:
 * start and shutdown bracket its use, e and d queue a plain or an encrypted input buffer, b passes
 * codec parameters, flush drops what is pending, s waits for queued work and c throws a pending
 * failure.
 */
package n0;

import android.os.Bundle;

public interface o_2 {
    void start();

    void e(int index, int size, long presentationTimeUs, int flags);

    void d(int index, e0.b_2 info, long presentationTimeUs, int flags);

    void b(Bundle params);

    void flush();

    void shutdown();

    void s();

    void c();
}
