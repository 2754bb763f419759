/*
 * Click listener of the shortcut column (ShortcutsAdapter): its rows hand the chosen position to
 * host, the live screen's channel overlay.
 */
package live;

import app.live.adapter.ItemSelectListener;
import app.live.ui.LivePlayController;

public final class ShortcutClickHandler implements ItemSelectListener {
    public final LivePlayController host;

    public ShortcutClickHandler(LivePlayController host) {
        this.host = host;
    }
}
