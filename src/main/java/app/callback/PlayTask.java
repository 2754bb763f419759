/*
 * UI-thread step that commits a ChannelItem produced by a background load. It applies the item to
 * the ChannelRepository singleton and refreshes the activity's channels, but only if
 * loadGeneration still equals the generation captured when the load began. Both id branches behave
 * identically.
 */
package app.callback;

import app.data.ChannelRepository;
import app.model.ChannelItem;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * Applies the loaded channel data if the load generation is still current.
 */
public final class PlayTask implements Runnable {

    public final int id;
    public final LivePlayActivity activity;
    public final int expectedGen;
    public final ChannelItem playerTask;

    public PlayTask(LivePlayActivity activity, int expectedGen, ChannelItem playerTask, int id) {
        this.id = id;
        this.activity = activity;
        this.expectedGen = expectedGen;
        this.playerTask = playerTask;
    }

    @Override
    public void run() {
        switch (id) {
            case 0: {
                LivePlayActivity activity = this.activity;
                int currentGen = activity.loadGeneration.get();
                // A newer load changes loadGeneration, so a stale result is dropped instead of
                // overwriting fresher data; expectedGen 3 against a current value of 4 does
                // nothing.
                if (expectedGen == currentGen) {
                    ChannelRepository.getInstance().apply(playerTask);
                    activity.refreshChannels();
                }
                return;
            }
            default: {
                LivePlayActivity activity = this.activity;
                int currentGen = activity.loadGeneration.get();
                if (expectedGen == currentGen) {
                    ChannelRepository.getInstance().apply(playerTask);
                    activity.refreshChannels();
                }
                return;
            }

        }
    }
}
