/*
 * Stand-in for media3's Loader.Callback as the tree reaches it under this name: h when a load
 * starts, A when it completes, m when it is canceled, and q on an error, returning whether and how
 * to retry.
 */
package x0;

import java.io.IOException;

public interface i_2 {
    void h(k_2 loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount);

    void A(k_2 loadable, long elapsedRealtimeMs, long loadDurationMs);

    void m(k_2 loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    A5.a_2 q(k_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);
}
