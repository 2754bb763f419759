/*
 * Runnable that calls playChannel with the stored indices and two false flags on the activity that
 * LivePlayActivity.getInstance returns; mode 0 and every other mode do the same thing, and the
 * call is dropped when no activity is returned.
 */
package app.activity;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/** 按索引切台的 Runnable */
public final class PlayChannelTask implements Runnable {
    public final int mode;
    public final int largeIndex, groupIndex, itemIndex;

    public PlayChannelTask(int largeIndex, int groupIndex, int itemIndex, int mode) {
        this.mode = mode;
        this.largeIndex = largeIndex;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LivePlayActivity act = LivePlayActivity.getInstance();
                if (act != null) act.playChannel(largeIndex, groupIndex, itemIndex, false, false);
                break;
            default:
                act = LivePlayActivity.getInstance();
                if (act != null) act.playChannel(largeIndex, groupIndex, itemIndex, false, false);
                break;
        }
    }
}
