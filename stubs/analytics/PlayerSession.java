/*
 * Stand-in for media3's PlayerId (renamed analytics.PlayerSession in this tree): the identity of
 * one player, whose holder keeps the media metrics log session id once one is assigned
 * (MetricsSessionTask tag 1), LOG_SESSION_ID_NONE until then.
 */
package analytics;

import android.media.metrics.LogSessionId;

import app.runtime.TypedWrapper;

public final class PlayerSession {
    public final TypedWrapper sessionIdHolder = new TypedWrapper(LogSessionId.LOG_SESSION_ID_NONE, 0);
}
