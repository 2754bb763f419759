/*
 * Keeps an EpgDialog reference behind the EpgCallback interface for adapter callers.
 */
package app.live.ui;

import app.live.adapter.EpgCallback;

public final class DelegateHolder implements EpgCallback {
    public final EpgDialog delegate;

    public DelegateHolder(EpgDialog epgDialog) {
        this.delegate = epgDialog;
    }
}
