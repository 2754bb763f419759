/*
 * Receiver for the live screen's own broadcast actions, registered not exported through
 * PlaybackCompat.registerReceiverNotExported; the live screen supplies onReceive.
 */
package core;

import android.content.BroadcastReceiver;

public abstract class ActionReceiver extends BroadcastReceiver {
}
