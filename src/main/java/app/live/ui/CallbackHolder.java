/*
 * Holds the address dialog for the Callback interface and declares no methods of its own.
 */
package app.live.ui;

import app.live.adapter.Callback;

public final class CallbackHolder implements Callback {
    public final LiveAddressDialog panel;

    public CallbackHolder(LiveAddressDialog panel) {
        this.panel = panel;
    }
}
