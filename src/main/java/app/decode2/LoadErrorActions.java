/*
 * The fixed answers a load error callback gives when it does not retry: noRetry skips the load,
 * noRetryFatal fails it.
 */
package app.decode2;

import loading.LoadErrorAction;

public final class LoadErrorActions {
    public static final LoadErrorAction noRetry = new LoadErrorAction(2, -9223372036854775807L, false);
    public static final LoadErrorAction noRetryFatal = new LoadErrorAction(3, -9223372036854775807L, true);
}
