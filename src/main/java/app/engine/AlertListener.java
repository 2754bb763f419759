/*
 * Receives the session alerts of the type it is registered for in TorrentSession.listeners.
 */
package app.engine;

import app.alert.AlertWrapper;

public interface AlertListener {
    void alert(AlertWrapper alert);
}
