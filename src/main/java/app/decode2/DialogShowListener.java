/*
 * Writes each torrent session alert it receives to the log.
 */
package app.decode2;

import app.alert.AlertWrapper;
import app.engine.AlertListener;

import android.util.Log;

public final class DialogShowListener implements AlertListener {
    @Override
    public void alert(AlertWrapper alert) {
        Log.i("Ku9Torrent", "alert " + alert.message());
    }
}
