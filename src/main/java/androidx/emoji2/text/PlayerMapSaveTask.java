/*
 * The delayed save that PlayerConfig posts to its main-thread handler (kind 1, the only kind the
 * tree creates): it writes the player map under "playerHashMap" on PlayerConfig's save executor,
 * so the store is not written on the main thread.
 */
package androidx.emoji2.text;

import app.player.PlayerConfig;
import app.runtime.AppConfig;

public final class PlayerMapSaveTask implements Runnable {
    public final int kind;

    public PlayerMapSaveTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerConfig.saveExecutor.execute(() -> AppConfig.save(PlayerConfig.getPlayerMap(), "playerHashMap"));
    }
}
